// Stand-in for the ad SDK's own ad server (sdkapi.example, com.dalbevo.sdk): answers each ad request
// with the platform chosen for its slot ("wl" = the SDK's own ads, whose image, video and landing
// page it serves itself; "tt" = Pangle; "gdt" = GDT), and keeps what it is sent in memory.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * POST form fields (GET query for /stub/) in, JSON out: {"code":0,"msg":"ok","data":{...}}.
 * <ul>
 * <li>/1_0_5/Req{Splash,FullScreen,Reward,Natural,DrawNative,Interstitial,Banner,Interact}Ad (codeId,
 * count): data = {platform, appId, codeId, ads}; ads (for "wl" only) holds count own ads with the
 * keys the SDK's own ad views read. Platform "none" answers code 1 "no ad".</li>
 * <li>/1_0_5/ReqInit, /1_0_5/StatAd, /1_0_5/UploadAdCostTime: code 0. Every /1_0_5/ call is recorded.</li>
 * <li>/media/ad.png, /media/ad.mp4, /media/page.html: the own ads' image, video and landing page.</li>
 * <li>/stub/platform?slot=S&amp;platform=P sets the platform of slot S (a codeId, a route name such as
 * ReqSplashAd, or *; an empty P removes the rule); /stub/records?route=R lists what route R received.</li>
 * </ul>
 * Without a rule, the kinds the SDK has its own ads for get "wl", banner, interstitial and interact
 * get "gdt".
 */
public class AdServer implements HttpHandler {
    static final Map<String, String> platforms = new ConcurrentHashMap<>();
    static final JSONArray records = new JSONArray();
    static final AtomicInteger nextAdId = new AtomicInteger(1);
    static byte[] image;
    /** A 2 s, 32x32 solid-green H.264 MP4, made once with ffmpeg's colour source. */
    static final String VIDEO =
            "AAAAIGZ0eXBpc29tAAACAGlzb21pc28yYXZjMW1wNDEAAAMObW9vdgAAAGxtdmhkAAAAAAAAAAAAAAAAAAAD6AAAB9AAAQAA"
            + "AQAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"
            + "AAAAAgAAAl10cmFrAAAAXHRraGQAAAADAAAAAAAAAAAAAAABAAAAAAAAB9AAAAAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAA"
            + "AAAAAAABAAAAAAAAAAAAAAAAAABAAAAAACAAAAAgAAAAAAAkZWR0cwAAABxlbHN0AAAAAAAAAAEAAAfQAAAAAAABAAAAAAHV"
            + "bWRpYQAAACBtZGhkAAAAAAAAAAAAAAAAAABAAAAAgABVxAAAAAAALWhkbHIAAAAAAAAAAHZpZGUAAAAAAAAAAAAAAABWaWRl"
            + "b0hhbmRsZXIAAAABgG1pbmYAAAAUdm1oZAAAAAEAAAAAAAAAAAAAACRkaW5mAAAAHGRyZWYAAAAAAAAAAQAAAAx1cmwgAAAA"
            + "AQAAAUBzdGJsAAAAuHN0c2QAAAAAAAAAAQAAAKhhdmMxAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAAAACAAIABIAAAASAAAAAAA"
            + "AAABDExhdmMgbGlieDI2NAAAAAAAAAAAAAAAAAAAAAAAAAAAGP//AAAALmF2Y0MBQsAK/+EAFmdCwArZCWwEQAAAAwBAAAAD"
            + "AQPEiZIBAAVoy4PLIAAAABBwYXNwAAAAAQAAAAEAAAAUYnRydAAAAAAAAADgAAAA4AAAABhzdHRzAAAAAAAAAAEAAAAEAAAg"
            + "AAAAABRzdHNzAAAAAAAAAAEAAAABAAAAHHN0c2MAAAAAAAAAAQAAAAEAAAAEAAAAAQAAACRzdHN6AAAAAAAAAAAAAAAEAAAA"
            + "GgAAAAoAAAAKAAAACgAAABRzdGNvAAAAAAAAAAEAAAM+AAAAPXVkdGEAAAA1bWV0YQAAAAAAAAAhaGRscgAAAAAAAAAAbWRp"
            + "cmFwcGwAAAAAAAAAAAAAAAAIaWxzdAAAAAhmcmVlAAAAQG1kYXQAAAAWZYiEBTxGKAAKOMcAARvY4AAk7yddeAAAAAZBmjgK"
            + "eWAAAAAGQZpUAp5YAAAABkGaYBLywA==";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = StubServer.params(exchange);
        if (path.contains("/media/")) {
            if (name.equals("ad.png")) {
                StubServer.send(exchange, 200, "image/png", image());
            } else if (name.equals("ad.mp4")) {
                StubServer.send(exchange, 200, "video/mp4", Base64.getDecoder().decode(VIDEO));
            } else {
                StubServer.send(exchange, 200, "text/html; charset=utf-8",
                        "<html><body><h1>Stand-in ad page</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.endsWith("/stub/platform")) {
            String platform = params.getOrDefault("platform", "");
            if (platform.isEmpty()) platforms.remove(params.get("slot"));
            else platforms.put(params.get("slot"), platform);
            StubServer.json(exchange, "{}");
        } else if (path.endsWith("/stub/records")) {
            JSONArray list = new JSONArray();
            synchronized (records) {
                for (Object record : records) {
                    if (((JSONObject) record).getString("route").equals(params.get("route"))) list.add(record);
                }
            }
            StubServer.json(exchange, list);
        } else if (name.startsWith("Req") || name.equals("StatAd") || name.equals("UploadAdCostTime")) {
            JSONObject record = new JSONObject(new LinkedHashMap<>(params));
            record.put("route", name);
            synchronized (records) {
                records.add(record);
            }
            JSONObject reply = new JSONObject(true);
            reply.put("code", 0);
            reply.put("msg", "ok");
            if (name.startsWith("Req") && name.endsWith("Ad")) {
                String platform = platform(name, params.get("codeId"));
                if (!platform.equals("wl") && !platform.equals("tt") && !platform.equals("gdt")) {
                    reply.put("code", 1);
                    reply.put("msg", "no ad");
                } else {
                    reply.put("data", ad(name, platform, params));
                }
            }
            StubServer.json(exchange, reply);
        } else {
            StubServer.send(exchange, 404, "text/plain", "no such route".getBytes(StandardCharsets.UTF_8));
        }
    }

    static String platform(String route, String codeId) {
        String platform = codeId == null ? null : platforms.get(codeId);
        if (platform == null) platform = platforms.get(route);
        if (platform == null) platform = platforms.get("*");
        if (platform == null) {
            platform = route.equals("ReqBannerAd") || route.equals("ReqInterstitialAd") || route.equals("ReqInteractAd")
                    ? "gdt" : "wl";
        }
        return platform;
    }

    static JSONObject ad(String route, String platform, Map<String, String> params) {
        JSONObject data = new JSONObject(true);
        data.put("platform", platform);
        data.put("appId", platform.equals("wl") ? params.get("appId") : "stand-in-" + platform + "-app");
        data.put("codeId", params.get("codeId"));
        if (platform.equals("wl")) {
            JSONArray ads = new JSONArray();
            int count = Math.max(1, Integer.parseInt(params.getOrDefault("count", "1")));
            for (int i = 0; i < count; i++) {
                int adId = nextAdId.getAndIncrement();
                JSONObject ad = new JSONObject(true);
                ad.put("adID", adId);
                ad.put("type", 0);
                ad.put("clickUrl", StubServer.url("sdkapi.example", "/media/page.html?ad=" + adId));
                ad.put("webUrl", StubServer.url("sdkapi.example", "/media/page.html?ad=" + adId));
                ad.put("package", "");
                ad.put("imgUrl", StubServer.url("sdkapi.example", "/media/ad.png"));
                // The splash shows the image alone; the other kinds play the video.
                ad.put("videoUrl", route.equals("ReqSplashAd") ? "" : StubServer.url("sdkapi.example", "/media/ad.mp4"));
                ad.put("countDownTime", 5);
                ad.put("title", "Stand-in ad " + adId);
                ad.put("name", "Stand-in ad " + adId);
                ad.put("summary", "An ad of the stand-in ad server");
                ads.add(ad);
            }
            data.put("ads", ads);
        }
        return data;
    }

    /** A 640x320 solid-green PNG (the colour of the video), drawn once. */
    static synchronized byte[] image() throws IOException {
        if (image == null) {
            BufferedImage img = new BufferedImage(640, 320, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, 0x2E7D32);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            image = out.toByteArray();
        }
        return image;
    }

    /** For tests: ad requests for slot (a codeId, a route such as "ReqSplashAd", or "*") get platform (null: no rule). */
    public static void setPlatform(String slot, String platform) throws IOException {
        stub("platform?slot=" + URLEncoder.encode(slot, "UTF-8") + "&platform=" + (platform == null ? "" : platform));
    }

    /** For tests: what the running server's route (e.g. "StatAd") has received, oldest first. */
    public static JSONArray records(String route) throws IOException {
        return JSON.parseArray(stub("records?route=" + route));
    }

    // Through HTTP, so it reaches the server even when an earlier Robolectric sandbox started it.
    static String stub(String query) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("xiashu.server")
                + "/sdkapi.example/stub/" + query).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
