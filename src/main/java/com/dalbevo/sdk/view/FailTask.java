package com.dalbevo.sdk.view;

/**
 * What an ad does once a platform has failed to show it.
 */
public interface FailTask {
    void execute();
}
