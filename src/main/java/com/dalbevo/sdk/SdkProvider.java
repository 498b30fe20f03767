package com.dalbevo.sdk;

import androidx.core.content.FileProvider;

/**
 * Shares the SDK's downloaded APKs with the installer, under the authority
 * SdkConfig.fileProviderAuthority. A class of its own, so that it is declared apart from the host
 * app's FileProvider.
 */
public class SdkProvider extends FileProvider {
}
