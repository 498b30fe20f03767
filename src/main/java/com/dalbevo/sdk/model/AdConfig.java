package com.dalbevo.sdk.model;

/**
 * Where one ad comes from, as the ad server answered for a position: the platform ("wl" the SDK's
 * own ads, "gdt", "tt"), that platform's app id and slot (code) id.
 */
public class AdConfig {
    public String platform;
    public String appId;
    public String codeId;
    public String posId;
}
