/*
 * Hands out one shared rewarded-video ad service for each of two type keys. The static block
 * builds both services once, on first use of the class, and getAdvService only looks them up, so
 * every caller of a given type shares one instance.
 */
package com.welvivia.xiashu.advertise;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAdvFactory {

    public static final String VOICE_TYPE = "voice";
    public static final String READ_TYPE = "read";

    private static final RewardVideoAdvService voiceAdvService;
    private static final RewardVideoAdvService readAdvService;

    /**
     * Keys are matched exactly and with case, so a type other than VOICE_TYPE or READ_TYPE gets
     * null from getAdvService.
     */
    private static final Map<String, RewardVideoAdvService> serviceMap;

    static {
        voiceAdvService = new RewardVideoAdvService(VOICE_TYPE);
        readAdvService = new RewardVideoAdvService(READ_TYPE);
        serviceMap = new HashMap<>();
        serviceMap.put(VOICE_TYPE, voiceAdvService);
        serviceMap.put(READ_TYPE, readAdvService);
    }

    public static RewardVideoAdvService getAdvService(String type) {
        return serviceMap.get(type);
    }
}
