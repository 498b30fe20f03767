package com.dalbevo.sdk.model;

/**
 * One statistics event sent to the ad server. eventType: 0 show, 1 complete, 2 click, 3 skipped,
 * 4 fail, 5 close, 6 reward, 7 deep link opened, 8 cached.
 */
public class AdEvent {
    public String codeId;
    public int adType;
    public int adId;
    public int eventType;
}
