// Stand-in for RxEasyHttp (com.zhouyou.http), not served by any registry: the calls the app's Api makes.
// Requests really go out through OkHttp on a worker thread; replies are kept on disk under the app's
// cache dir (one file per cache key, written by the set IDiskConverter); callbacks run on the main thread.
package com.zhouyou.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.cache.converter.SerializableDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;

public final class EasyHttp {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "EasyHttp");
        t.setDaemon(true);
        return t;
    });

    private static Application context;
    private static EasyHttp instance;

    private OkHttpClient client;
    private String debugTag;
    private long readTimeOut = 10_000, writeTimeOut = 10_000, connectTimeout = 10_000;
    int retryCount;
    long retryDelay, retryIncreaseDelay;
    CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private IDiskConverter diskConverter = new SerializableDiskConverter();
    private long cacheMaxSize = Long.MAX_VALUE;
    private int cacheVersion;
    final HttpParams commonParams = new HttpParams();

    public static void init(Application app) {
        context = app;
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, false);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, true);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static void removeCache(String key) {
        File file = getInstance().cacheFile(key);
        if (file != null) {
            file.delete();
        }
    }

    public EasyHttp debug(String tag, boolean isDebug) {
        // Debug output here is a single method-and-URL line per request, unlike RxEasyHttp, whose
        // debug mode logs full requests and replies through an OkHttp logging interceptor.
        debugTag = isDebug ? tag : null;
        return this;
    }

    void log(String msg) {
        if (debugTag != null) {
            Log.d(debugTag, msg);
        }
    }

    public synchronized EasyHttp setReadTimeOut(long ms) {
        readTimeOut = ms;
        client = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long ms) {
        writeTimeOut = ms;
        client = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long ms) {
        connectTimeout = ms;
        client = null;
        return this;
    }

    public EasyHttp setRetryCount(int count) {
        retryCount = count;
        return this;
    }

    public EasyHttp setRetryDelay(int ms) {
        retryDelay = ms;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int ms) {
        retryIncreaseDelay = ms;
        return this;
    }

    /** the mode of a request that names none */
    public EasyHttp setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    /** seconds a cached reply stays good, -1 forever */
    public EasyHttp setCacheTime(long seconds) {
        cacheTime = seconds;
        return this;
    }

    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        diskConverter = converter;
        return this;
    }

    /** bytes on disk; the oldest replies go beyond it */
    public EasyHttp setCacheMaxSize(long bytes) {
        cacheMaxSize = bytes;
        return this;
    }

    /** replies cached under another version are no longer read */
    public EasyHttp setCacheVersion(int version) {
        cacheVersion = version;
        return this;
    }

    public EasyHttp addCommonHeaders(HttpHeaders headers) {
        // The headers are dropped in this stub and never sent, unlike RxEasyHttp, which adds them
        // to every request.
        return this;
    }

    public EasyHttp addCommonParams(HttpParams params) {
        commonParams.map.putAll(params.map);
        return this;
    }

    synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    private File cacheFile(String key) {
        // Without init(), nothing is cached or read back here, whereas RxEasyHttp throws when it
        // needs the context before init.
        if (context == null || key == null) {
            return null;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            File dir = new File(context.getCacheDir(), "http-cache/" + cacheVersion);
            return new File(dir, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the reply cached under key, null if none or too old */
    synchronized String loadCache(String key) {
        File file = cacheFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        if (cacheTime >= 0 && System.currentTimeMillis() - file.lastModified() > cacheTime * 1000) {
            file.delete();
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return diskConverter.load(in, String.class);
        } catch (IOException e) {
            return null;
        }
    }

    synchronized void saveCache(String key, String data) {
        File file = cacheFile(key);
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        dir.mkdirs();
        boolean written;
        try (OutputStream out = new FileOutputStream(file)) {
            written = diskConverter.writer(out, data);
        } catch (IOException e) {
            written = false;
        }
        if (!written) {
            file.delete();
            return;
        }
        File[] files = dir.listFiles();
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        for (int i = 0; size > cacheMaxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
