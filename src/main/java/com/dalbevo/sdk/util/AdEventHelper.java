/*
 * Talks to the SDK's ad server over HTTP form posts. Each load method sends the common params plus
 * codeId and count through requestAd, which turns a code-0 reply into an AdConfig followed by any
 * own ads' JSON, and anything else into onAdFail. init, reportEvent and uploadAdCostTime post with
 * no callback and ignore the reply. post runs each request on its own thread and delivers the
 * outcome through the main-looper handler. init should run first, because it sets the context
 * whose package name goes into every later request.
 */
package com.dalbevo.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalbevo.sdk.AdLoader;
import com.dalbevo.sdk.MainSDK;
import com.dalbevo.sdk.SdkConfig;
import com.dalbevo.sdk.SdkInitializer;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.model.AdEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's link to its ad server: asks it which ad to show for a position, and sends it the
 * statistics events and load times. Requests run off the main thread; every callback comes back on
 * it.
 */
public final class AdEventHelper implements AdLoader {

    /**
     * handleResult gets the AdConfig the server chose, followed by the own ("wl") ads' JSON
     * objects, if any.
     */
    public interface AdLoadCallback {
        /**
         * Called with a single JSONObject from post, and with the AdConfig first from requestAd.
         */
        void handleResult(Object... data);

        /**
         * Gets the server's "msg", an "http <status>" text or an exception's text.
         */
        void onAdFail(String msg);
    }

    Context context;
    /**
     * Bound to the main looper, so every callback posted through it runs on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public static AdLoader create() {
        return new AdEventHelper();
    }

    @Override
    public void init(Context context) {
        // Keeps the application context only, so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
        // The init post carries no codeId and passes no callback, so its reply is only logged.
        post(SdkConfig.initUrl, params(null), null);
    }

    @Override
    public void loadDrawNativeAd(Context context, String codeId, int count, AdLoadCallback callback) {
        // Only the draw-native and native loads pass a caller's count; the others always ask for 1
        // ad.
        requestAd(SdkConfig.drawNativeAdUrl, codeId, count, callback);
    }

    @Override
    public void loadFullScreenAd(Context context, String codeId, AdLoadCallback callback) {
        requestAd(SdkConfig.fullScreenAdUrl, codeId, 1, callback);
    }

    @Override
    public void loadInteractAd(Context context, String codeId, AdLoadCallback callback) {
        requestAd(SdkConfig.interactAdUrl, codeId, 1, callback);
    }

    @Override
    public void loadInterstitialAd(Context context, String codeId, AdLoadCallback callback) {
        requestAd(SdkConfig.interstitialAdUrl, codeId, 1, callback);
    }

    @Override
    public void loadNativeAd(Context context, String codeId, int count, AdLoadCallback callback) {
        requestAd(SdkConfig.naturalAdUrl, codeId, count, callback);
    }

    @Override
    public void loadRewardAd(Context context, String codeId, AdLoadCallback callback) {
        requestAd(SdkConfig.rewardAdUrl, codeId, 1, callback);
    }

    @Override
    public void loadSplashAd(Context context, String codeId, AdLoadCallback callback) {
        requestAd(SdkConfig.splashAdUrl, codeId, 1, callback);
    }

    /**
     * Sends one statistics event (MainSDK.reportEvent, and the SDK's own deep-link opens).
     */
    @Override
    public void reportEvent(AdEvent adEvent) {
        // Adds the event's type, ad id and event number to the common params; the reply is only
        // logged.
        Map<String, String> params = params(adEvent.codeId);
        params.put("adType", String.valueOf(adEvent.adType));
        params.put("adId", String.valueOf(adEvent.adId));
        params.put("eventType", String.valueOf(adEvent.eventType));
        post(SdkConfig.statAdUrl, params, null);
    }

    /**
     * Sends how long an ad took from loadAd until it was on screen.
     */
    public void uploadAdCostTime(String codeId, int adType, String platform, long costTime) {
        Map<String, String> params = params(codeId);
        params.put("adType", String.valueOf(adType));
        params.put("platform", platform);
        params.put("costTime", String.valueOf(costTime));
        post(SdkConfig.uploadAdCostTimeUrl, params, null);
    }

    /**
     * Wraps the caller's callback: the raw reply is checked and unpacked here before the caller
     * sees it.
     */
    void requestAd(String url, String codeId, int count, final AdLoadCallback callback) {
        Map<String, String> params = params(codeId);
        params.put("count", String.valueOf(count));
        post(url, params, new AdLoadCallback() {
            @Override
            public void handleResult(Object... data) {
                try {
                    JSONObject reply = (JSONObject) data[0];
                    // A non-zero "code" is a server refusal; its "msg" goes to onAdFail. A missing
                    // "code" or "msg" throws and is reported through the catch below.
                    if (reply.getInt("code") != 0) {
                        callback.onAdFail(reply.getString("msg"));
                        return;
                    }
                    JSONObject result = reply.getJSONObject("data");
                    AdConfig config = new AdConfig();
                    config.platform = result.getString("platform");
                    config.appId = result.optString("appId");
                    config.codeId = result.optString("codeId");
                    JSONArray ads = result.optJSONArray("ads");
                    // One slot for the AdConfig plus one per ad: with an "ads" array of 2, values
                    // has 3 entries; without "ads" it has just the config.
                    Object[] values = new Object[1 + (ads == null ? 0 : ads.length())];
                    values[0] = config;
                    for (int i = 1; i < values.length; i++) {
                        values[i] = ads.getJSONObject(i - 1);
                    }
                    callback.handleResult(values);
                } catch (Exception e) {
                    LogUtils.logException(e);
                    // A malformed reply, such as a missing "platform" or "data", fails the load
                    // with the exception's text.
                    callback.onAdFail(e.toString());
                }
            }

            @Override
            public void onAdFail(String msg) {
                callback.onAdFail(msg);
            }
        });
    }

    /**
     * LinkedHashMap keeps insertion order, so form fields go out in the order put here.
     */
    Map<String, String> params(String codeId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", MainSDK.getInstance().appId);
        params.put("appKey", MainSDK.getInstance().appKey);
        params.put("apiVersion", SdkConfig.apiVersion);
        params.put("channel", SdkConfig.channel);
        // packageName is sent only after init has set the context.
        if (context != null) {
            params.put("packageName", context.getPackageName());
        }
        // codeId is left out when null, as for the init request.
        if (codeId != null) {
            params.put("codeId", codeId);
        }
        return params;
    }

    /**
     * Posts the form and hands the JSON reply, or the failure, to the callback on the main thread.
     */
    void post(final String url, final Map<String, String> params, final AdLoadCallback callback) {
        // A new thread per request; the calls do not share a queue, so their replies can arrive in
        // any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject reply = null;
                String error = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // Values are URL-encoded as UTF-8; keys are appended as written.
                        form.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(SdkConfig.serverUrl(url)).openConnection();
                    try {
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(10000);
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        try (OutputStream out = connection.getOutputStream()) {
                            out.write(form.toString().getBytes("UTF-8"));
                        }
                        int status = connection.getResponseCode();
                        // Any status other than 200 fails with "http <status>", and the body is
                        // not read.
                        if (status != HttpURLConnection.HTTP_OK) {
                            error = "http " + status;
                        } else {
                            try (InputStream in = connection.getInputStream()) {
                                ByteArrayOutputStream body = new ByteArrayOutputStream();
                                byte[] buffer = new byte[4096];
                                int n;
                                while ((n = in.read(buffer)) != -1) {
                                    body.write(buffer, 0, n);
                                }
                                reply = new JSONObject(body.toString("UTF-8"));
                            }
                        }
                    } finally {
                        // Runs whether or not the exchange succeeded, freeing the connection.
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                    error = e.toString();
                }
                LogUtils.log(SdkInitializer.TAG, url + " -> " + (reply != null ? reply : error));
                // Fire-and-forget posts stop here, after logging.
                if (callback == null) {
                    return;
                }
                // Copied into final locals so the main-thread Runnable can read them.
                final JSONObject result = reply;
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.handleResult(result);
                        } else {
                            callback.onAdFail(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
