// Stand-in for RxEasyHttp (com.zhouyou.http): what the request builders share. The Disposable a request
// returns cancels its OkHttp call and drops the callbacks still to come.
package com.zhouyou.http;

import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpParams;

import java.io.IOException;

import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    final String url;
    HttpParams params = new HttpParams();
    String cacheKey;
    CacheMode cacheMode;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        this.params = params;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** a reply with an HTTP error status: not retried */
    static class StatusException extends IOException {
        final int code;

        StatusException(Response response) {
            super("HTTP " + response.code() + " " + response.message());
            code = response.code();
        }
    }

    static int codeOf(IOException e) {
        // Failures other than an HTTP status carry code 0 in this stub, unlike RxEasyHttp, whose
        // ApiException gives them codes of its own.
        return e instanceof StatusException ? ((StatusException) e).code : 0;
    }

    static class Task implements Disposable {
        private volatile boolean disposed;
        private volatile Call call;

        @Override
        public void dispose() {
            disposed = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        /** runs r on the main thread unless disposed by then */
        void post(Runnable r) {
            EasyHttp.MAIN.post(() -> {
                if (!disposed) {
                    r.run();
                }
            });
        }

        /** a successful reply, trying again after a transport failure as EasyHttp is set to */
        Response call(Request request) throws IOException {
            EasyHttp http = EasyHttp.getInstance();
            http.log(request.method() + " " + request.url());
            long delay = http.retryDelay;
            for (int attempt = 0; ; attempt++) {
                if (disposed) {
                    throw new IOException("Canceled");
                }
                call = http.client().newCall(request);
                try {
                    Response response = call.execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new StatusException(response);
                    }
                    return response;
                } catch (StatusException e) {
                    throw e;
                } catch (IOException e) {
                    if (attempt >= http.retryCount || disposed) {
                        throw e;
                    }
                }
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                delay += http.retryIncreaseDelay;
            }
        }
    }
}
