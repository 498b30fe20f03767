/*
 * Drives each ad type of the SDK through its public load, show and callback calls under
 * Robolectric, against a local ad server that StubServer starts and whose received requests
 * AdServer.records returns. Each test gets its own slot id from nanoTime, so reported() can filter
 * the server's shared records down to this test's requests. The inner callback classes append
 * short strings to the events list, and tests compare that list with the expected order. Replies
 * are handed to the main looper, so waitFor pumps it in real time until a condition holds, while
 * idleFor moves the looper's clock forward so timed countdowns and playback can run.
 */
package com.dalbevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalbevo.sdk.activity.FullVideoActivity;
import com.dalbevo.sdk.activity.RewardVideoActivity;
import com.dalbevo.sdk.activity.WebActivity;
import com.dalbevo.sdk.ad.banner.GdtBannerAdapter;
import com.dalbevo.sdk.ad.drawnative.JsonDrawNativeAdapter;
import com.dalbevo.sdk.callBack.BannerCallBack;
import com.dalbevo.sdk.callBack.DrawNativeCallBack;
import com.dalbevo.sdk.callBack.FullVideoAdCallBack;
import com.dalbevo.sdk.callBack.InterstitialAdCallBack;
import com.dalbevo.sdk.callBack.NativeAdCallBack;
import com.dalbevo.sdk.callBack.RewardVideoAdCallBack;
import com.dalbevo.sdk.callBack.SplashAdCallBack;
import com.dalbevo.sdk.fullvideo.LocalFullVideoAd;
import com.dalbevo.sdk.interstitial.GdtInterstitialAd;
import com.dalbevo.sdk.model.AdConfig;
import com.dalbevo.sdk.nativead.LocalNativeAd;
import com.dalbevo.sdk.util.AdEventHelper;
import com.dalbevo.sdk.util.AdSource;
import com.dalbevo.sdk.view.DrawNativeView;
import com.dalbevo.sdk.view.NativeView;
import com.dalbevo.sdk.view.RewardVideoLoader;
import com.dalbevo.sdk.view.SplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AdServer;
import stubserver.StubServer;

/**
 * The SDK's ad types through their public calls, against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAdsTest {
    /**
     * Built fresh in setUp for each test; loaders, ad screens and the started-intent checks all go
     * through it.
     */
    Activity activity;
    /**
     * The activity's content view; tests attach the ad views they get here, so those views have a
     * parent and can be clicked.
     */
    FrameLayout root;
    /** What the callbacks heard, in order. */
    List<String> events = new ArrayList<>();
    /** A slot no other test uses, so the server's records can be told apart. */
    String slot = "t" + System.nanoTime();

    @Before
    public void setUp() {
        // The server must be running before any test asks for an ad or an init.
        StubServer.ensureStarted();
        // setup() takes the activity through create, start and resume, so it can host views and
        // start other activities.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Polls done for at most 15 s of wall time. Each round fails the test if the deadline has
     * passed, runs every main-looper task that is due so posted callbacks fire, then sleeps 20 ms
     * so worker threads can make progress. A condition that already holds returns at once.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Unlike waitFor, this advances the looper's clock by ms and runs the tasks that fall due in
     * that span, so delayed posts such as video progress happen without real waiting.
     */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The event types the server got for the slot. */
    List<Integer> reported(String route) throws Exception {
        // Only records whose codeId equals this test's slot count. For the StatAd route each entry
        // is the record's eventType; for any other route it is 1, so the list's size is the number
        // of requests for the slot.
        List<Integer> types = new ArrayList<>();
        JSONArray records = AdServer.records(route);
        for (int i = 0; i < records.size(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (slot.equals(record.getString("codeId"))) {
                types.add(route.equals("StatAd") ? record.getIntValue("eventType") : 1);
            }
        }
        return types;
    }

    /** Asks the ad server for the slot's ad; returns handleResult's data. */
    Object[] request(String kind) throws Exception {
        // A one-element array lets the anonymous callback pass its data out, since a captured
        // local must be effectively final.
        Object[][] result = new Object[1][];
        AdEventHelper.AdLoadCallback callback = new AdEventHelper.AdLoadCallback() {
            @Override
            public void handleResult(Object... data) {
                result[0] = data;
            }

            @Override
            public void onAdFail(String msg) {
                // A failure never sets result[0], so the waitFor below times out and fails the
                // test; events still records the message.
                events.add("fail " + msg);
            }
        };
        // Calls the singleton's adLoader directly, so the test gets handleResult's raw data.
        // Callers use index 0 as the AdConfig and index 1 as the ad JSON.
        AdLoader loader = MainSDK.getInstance().adLoader;
        // Any kind other than full, native or draw, including interstitial, requests an
        // interstitial ad.
        switch (kind) {
            case "full": loader.loadFullScreenAd(activity, slot, callback); break;
            case "native": loader.loadNativeAd(activity, slot, 1, callback); break;
            case "draw": loader.loadDrawNativeAd(activity, slot, 1, callback); break;
            default: loader.loadInterstitialAd(activity, slot, callback); break;
        }
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /** Registers the cached video with the stand-in media player (2 s long). */
    void playable(org.json.JSONObject ad) throws Exception {
        // ShadowMediaPlayer can only play sources it has MediaInfo for. The cached file's path is
        // registered with a 2000 ms duration and no preparation delay. The path is built with
        // AdSource.getCachePath from videoUrl so that it matches the one the player is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdSource.getCachePath(activity, ad.getString("videoUrl"))),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void initSdkChecksItsArgumentsThenInitialises() throws Exception {
        MainSDK sdk = MainSDK.getInstance();
        // A null context, an empty app id and a null key must each throw, and nothing may be
        // stored, which the still-empty appId then shows.
        assertThrows(RuntimeException.class, () -> sdk.initSdk(null, "app", "key", true));
        assertThrows(RuntimeException.class, () -> sdk.initSdk(activity, "", "key", true));
        assertThrows(RuntimeException.class, () -> sdk.initSdk(activity, "app", null, true));
        assertEquals("", sdk.appId);

        // Using the slot as the app id lets this test's ReqInit record be found among those of
        // other tests.
        sdk.initSdk(activity, slot, "key", true);
        assertEquals(slot, sdk.appId);
        waitFor(() -> {
            try {
                for (Object record : AdServer.records("ReqInit")) {
                    if (slot.equals(((JSONObject) record).getString("appId"))) return true;
                }
                return false;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void splashShowsCountsDownAndCloses() throws Exception {
        // The splash gets its own container, so findViewById on that container finds the skip
        // label.
        LinearLayout container = new LinearLayout(activity);
        root.addView(container);
        SplashAd splashAd = new SplashAd(activity, slot, container);
        splashAd.setSplashAdCallBack(new Splash());
        splashAd.loadAd();

        waitFor(() -> events.contains("show"));
        TextView skip = container.findViewById(com.welvivia.xiashu.R.id.main_txt_skip);
        // While the splash shows, the label must be its fixed prefix followed by one digit from 1
        // to 5.
        assertTrue(skip.getText().toString().matches("跳过 [1-5]"));
        waitFor(() -> events.contains("close"));
        // The whole list must match exactly, so an extra or repeated callback, such as a skip or a
        // second close, fails the test.
        assertEquals(List.of("cached", "show", "complete", "close"), events);
        // The reports arrive asynchronously after the callbacks, so the test waits until there are
        // exactly four StatAd records and one cost-time upload for this slot.
        waitFor(() -> {
            try {
                return reported("StatAd").size() == 4 && reported("UploadAdCostTime").size() == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // each event goes in its own request, so they may arrive in any order
        assertTrue(reported("StatAd").containsAll(List.of(8, 0, 1, 5)));
    }

    @Test
    public void failedAdRequestReachesOnAdFail() throws Exception {
        // With the slot's platform set to none, the server gives no ad for this slot, and the load
        // must end in the failure callback.
        AdServer.setPlatform(slot, "none");
        SplashAd splashAd = new SplashAd(activity, slot, root);
        splashAd.setSplashAdCallBack(new Splash());
        splashAd.loadAd();

        // Waits for the first event, then requires it to be the only one, so no cached or show may
        // have been reported by then.
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("fail no ad"), events);
    }

    @Test
    public void rewardVideoLoadsPlaysAndRewards() throws Exception {
        RewardVideoLoader loader = new RewardVideoLoader(activity, slot, 1);
        loader.setRewardVideoCallBack(new Reward());
        loader.setUserID("1000121");
        loader.loadAd();
        // Loading only caches: the cache event arrives, and no activity has been started, which
        // the null intent below checks.
        waitFor(() -> events.contains("cache"));

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull(intent);
        // showAd starts RewardVideoActivity with an adID extra. The test uses that id to look up
        // the material in SdkConfig.rewardVideoAdCache and register its video.
        loader.showAd();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), intent.getComponent().getClassName());
        int adId = intent.getIntExtra("adID", 0);
        org.json.JSONObject ad = SdkConfig.rewardVideoAdCache.get(adId).material;
        playable(ad);
        // Robolectric only records started activities, so the screen is built here from the
        // recorded intent.
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        // 2500 ms of looper time passes the 2000 ms video, so complete and then reward follow
        // show.
        idleFor(2500);
        assertEquals(List.of("cache", "show", "complete", "reward"), events);

        View close = screen.findViewById(com.welvivia.xiashu.R.id.main_txt_close);
        // After playback the close control must be visible. Clicking it reports close last and
        // finishes the screen.
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fullScreenVideoPlaysOpensItsPageAndSkips() throws Exception {
        Object[] data = request("full");
        LocalFullVideoAd ad = new LocalFullVideoAd();
        // The ad JSON from index 1 is set on adJson before load, which receives the config from
        // index 0.
        ad.adJson = (org.json.JSONObject) data[1];
        ad.load(activity, 1, (AdConfig) data[0], new FullVideo());
        waitFor(() -> events.contains("cache"));
        ad.show();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The video is registered before the activity is built from the started intent, so the
        // screen's setup finds playable media.
        playable(ad.adJson);
        FullVideoActivity screen = Robolectric.buildActivity(FullVideoActivity.class, intent).setup().get();
        // Only 100 ms pass, far short of the 2000 ms video, so no complete event can appear before
        // the clicks.
        idleFor(100);
        assertEquals(List.of("cache", "show"), events);

        // Clicking the video opens WebActivity with the ad's clickUrl. A StatAd record of type 7
        // must also reach the server; it arrives asynchronously, so the test waits for it.
        screen.findViewById(com.welvivia.xiashu.R.id.main_video_view).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ad.adJson.getString("clickUrl"), page.getStringExtra("url"));
        waitFor(() -> {
            try {
                return reported("StatAd").contains(7);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // Skipping reports skipped and then close, and finishes the screen; complete never appears
        // because the video was cut short.
        screen.findViewById(com.welvivia.xiashu.R.id.main_txt_skip).performClick();
        assertEquals(List.of("cache", "show", "click", "skipped", "close"), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void interstitialShowsItself() throws Exception {
        Object[] data = request("interstitial");
        // The server names gdt as the platform for this slot, and the gdt interstitial class is
        // then loaded with that config.
        assertEquals("gdt", ((AdConfig) data[0]).platform);
        new GdtInterstitialAd().load(activity, 300, (AdConfig) data[0], new InterstitialAdCallBack() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdFail(String msg) {
                events.add("fail " + msg);
            }
        });
        // Success means the first and only event is show; a failed load would leave its message
        // there instead.
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("show"), events);
    }

    @Test
    public void bannerHandsItsViewOver() throws Exception {
        // The config is built by hand with only appId and codeId, without going through the
        // loader.
        AdConfig config = new AdConfig();
        config.appId = "app";
        config.codeId = slot;
        View[] banner = new View[1];
        new GdtBannerAdapter().loadBanner(activity, 300, 100, config, new BannerCallBack() {
            @Override
            public void onAdLoaded(View view) {
                // Attaching the view to root here requires that the adapter hands over a view with
                // no parent, because addView throws otherwise. The final check then confirms root
                // owns it.
                banner[0] = view;
                root.addView(view);
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdFail(String msg) {
                events.add("fail " + msg);
            }
        });
        waitFor(() -> banner[0] != null);
        assertEquals(root, banner[0].getParent());
    }

    @Test
    public void nativeAdShowsItsImageAndOpensItsPage() throws Exception {
        Object[] data = request("native");
        LocalNativeAd ad = new LocalNativeAd();
        ad.adJson = (org.json.JSONObject) data[1];
        View[] loaded = new View[1];
        ad.load(activity, 300, 0, (AdConfig) data[0], new NativeAdCallBack() {
            @Override
            public void onAdLoaded(View view) {
                loaded[0] = view;
                root.addView(view);
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdFail(String msg) {
                events.add("fail " + msg);
            }
        });
        // Waits for show rather than for the view, and then requires the loaded view to be the
        // SDK's NativeView.
        waitFor(() -> events.contains("show"));
        assertTrue(loaded[0] instanceof NativeView);
        // 300 dp wide, the server's 640x320 image's height
        ViewGroup.LayoutParams params = loaded[0].getLayoutParams();
        // A 640x320 image gives height = width / 2 whatever the width is in pixels; for example, a
        // width of 600 gives 300.
        assertEquals(params.width / 2, params.height);

        // The click must be reported after show and must start an activity whose url extra is the
        // ad's clickUrl.
        loaded[0].performClick();
        assertEquals(List.of("show", "click"), events);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ad.adJson.getString("clickUrl"), page.getStringExtra("url"));
    }

    @Test
    public void nativeAdWhoseImageFailsReportsTheFailure() throws Exception {
        Object[] data = request("native");
        LocalNativeAd ad = new LocalNativeAd();
        ad.adJson = (org.json.JSONObject) data[1];
        // the image host has no such file
        ad.adJson.put("imgUrl", ad.adJson.getString("imgUrl").replace("/media/", "/gone/"));
        ad.load(activity, 300, 0, (AdConfig) data[0], new NativeAdCallBack() {
            public void onAdLoaded(View view) { events.add("loaded"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdFail(String msg) { events.add("fail " + msg); }
        });
        // The only event must be the failure with the SDK's load-failure message, with no loaded
        // or show before it.
        waitFor(() -> !events.isEmpty());
        assertEquals(List.of("fail 广告数据加载失败"), events);
    }

    @Test
    public void drawNativeAdPlaysItsVideoAndShowsItsCard() throws Exception {
        Object[] data = request("draw");
        JsonDrawNativeAdapter adapter = new JsonDrawNativeAdapter();
        adapter.adData = (org.json.JSONObject) data[1];
        // The video is registered before loadAd, because the waitFor below needs the play event.
        playable(adapter.adData);
        View[] cached = new View[1];
        adapter.loadAd(activity, (AdConfig) data[0], new DrawNativeCallBack() {
            @Override
            public void onAdCached(View view) {
                cached[0] = view;
                root.addView(view);
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdFail(String msg) {
                events.add("fail " + msg);
            }

            @Override
            public void onAdVideoStartPlay() {
                events.add("play");
            }

            @Override
            public void onAdVideoPaused() {
            }

            @Override
            public void onAdVideoComplete() {
                events.add("complete");
            }
        });
        waitFor(() -> events.contains("play"));
        DrawNativeView view = (DrawNativeView) cached[0];
        // While the video plays, the title shows the ad's name and the card stays hidden.
        assertEquals(adapter.adData.getString("name"), view.titleView.getText().toString());
        assertEquals(View.GONE, view.cardLayout.getVisibility());
        // The test advances 5100 ms, well past the 2000 ms video, then expects complete and a
        // visible card.
        idleFor(5100);
        assertEquals(List.of("play", "complete"), events);
        assertEquals(View.VISIBLE, view.cardLayout.getVisibility());
        // Closing hides the card again. Clicking the info area still reports click and starts an
        // activity.
        view.closeView.performClick();
        assertEquals(View.GONE, view.cardLayout.getVisibility());
        view.infoLayout.performClick();
        assertEquals("click", events.get(events.size() - 1));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Splash, FullVideo and Reward are inner classes, so they append to the current test's events
     * list. Each callback adds its short name, and a failure adds fail followed by the message.
     */
    class Splash implements SplashAdCallBack {
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdComplete() { events.add("complete"); }
        public void onAdSkipped() { events.add("skipped"); }
        public void onAdClose() { events.add("close"); }
        public void onAdFail(String msg) { events.add("fail " + msg); }
        public void onAdCached() { events.add("cached"); }
    }

    class FullVideo implements FullVideoAdCallBack {
        public void onAdShow() { events.add("show"); }
        public void onVideoCache() { events.add("cache"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onAdFail(String msg) { events.add("fail " + msg); }
        public void onVideoPlayComplete() { events.add("complete"); }
        public void onAdSkipped() { events.add("skipped"); }
    }

    class Reward implements RewardVideoAdCallBack {
        public void onAdShow() { events.add("show"); }
        public void onVideoCache() { events.add("cache"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onAdFail(String msg) { events.add("fail " + msg); }
        public void onVideoPlayComplete() { events.add("complete"); }
        public void onReward() { events.add("reward"); }
    }
}
