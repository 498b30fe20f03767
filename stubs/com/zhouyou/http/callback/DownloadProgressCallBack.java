// Stand-in for RxEasyHttp (com.zhouyou.http): a download's callbacks (main thread): onStart, update(...)
// as bytes arrive, the last with done = true, then onComplete(path of the saved file), or onError.
package com.zhouyou.http.callback;

public abstract class DownloadProgressCallBack<T> extends CallBack<T> {

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String path);

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onCompleted() {
    }
}
