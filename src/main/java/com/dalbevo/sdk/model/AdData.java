package com.dalbevo.sdk.model;

import com.dalbevo.sdk.callBack.VideoAdCallBack;

import org.json.JSONObject;

/**
 * One own ("wl") ad handed from its loader to the SDK activity it starts, through the SdkConfig
 * caches keyed by the ad's id. adType: 1 splash, 2 full-screen video, 3 reward video, 4 native.
 */
public class AdData {
    public JSONObject material;
    public String slotId;
    public int adType;
    public int orientation;
    public VideoAdCallBack callBack;

    public AdData(JSONObject material, String slotId, int adType) {
        this.material = material;
        this.slotId = slotId;
        this.adType = adType;
    }

    public AdData(JSONObject material, String slotId, int adType, int orientation, VideoAdCallBack callBack) {
        this(material, slotId, adType);
        this.orientation = orientation;
        this.callBack = callBack;
    }
}
