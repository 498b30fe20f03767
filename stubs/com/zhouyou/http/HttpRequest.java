// Stand-in for RxEasyHttp (com.zhouyou.http): a GET (params in the query) or POST (params as form fields)
// whose reply body is handed to the callback as a String, with the cache mode applied.
package com.zhouyou.http;

import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest extends BaseRequest<HttpRequest> {
    private final boolean post;

    HttpRequest(String url, boolean post) {
        super(url);
        this.post = post;
    }

    private Request build() {
        Map<String, String> all = new LinkedHashMap<>(EasyHttp.getInstance().commonParams.map);
        all.putAll(params.map);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            query.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(query.build()).build();
    }

    public Disposable execute(CallBack<String> callBack) {
        Task task = new Task();
        EasyHttp http = EasyHttp.getInstance();
        CacheMode mode = cacheMode != null ? cacheMode : http.cacheMode;
        task.post(callBack::onStart);
        EasyHttp.WORKERS.execute(() -> {
            String cached = mode == CacheMode.NO_CACHE ? null : http.loadCache(cacheKey);
            boolean cacheFirst = cached != null && (mode == CacheMode.FIRSTCACHE || mode == CacheMode.CACHEANDREMOTE);
            if (cacheFirst) {
                task.post(() -> callBack.onSuccess(cached));
            }
            if (!(cacheFirst && mode == CacheMode.FIRSTCACHE)) {
                try (Response response = task.call(build())) {
                    String body = response.body().string();
                    if (mode != CacheMode.NO_CACHE) {
                        http.saveCache(cacheKey, body);
                    }
                    task.post(() -> callBack.onSuccess(body));
                } catch (IOException | RuntimeException e) {
                    if (mode == CacheMode.FIRSTREMOTE && cached != null) {
                        task.post(() -> callBack.onSuccess(cached));
                    } else if (!cacheFirst) {
                        int code = e instanceof IOException ? codeOf((IOException) e) : 0;
                        task.post(() -> callBack.onError(new ApiException(e, code)));
                    }
                }
            }
            // onCompleted is posted even after onError. RxEasyHttp delivers its callbacks through
            // an RxJava observer, where an error ends the stream, so there onCompleted follows
            // only a success.
            task.post(callBack::onCompleted);
        });
        return task;
    }
}
