// Stand-in for RxEasyHttp (com.zhouyou.http): a GET whose body is streamed to savePath/saveName,
// reporting progress; a broken download leaves no file.
package com.zhouyou.http;

import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.disposables.Disposable;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs on an EasyHttp worker and posts through its Task: onStart, then update only when the whole
 * percent changes (each chunk when the length is unknown), a final update with done true, then
 * onComplete or onError, and onCompleted either way.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    private String savePath = "";
    private String saveName;

    DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    public Disposable execute(DownloadProgressCallBack<String> callBack) {
        Task task = new Task();
        File file = new File(savePath, saveName);
        task.post(callBack::onStart);
        EasyHttp.WORKERS.execute(() -> {
            try (Response response = task.call(new Request.Builder().url(url).build())) {
                long total = response.body().contentLength();
                file.getParentFile().mkdirs();
                long read = 0;
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long shown = -1;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        read += n;
                        long percent = total > 0 ? read * 100 / total : read;
                        if (percent != shown) {
                            shown = percent;
                            long bytes = read;
                            task.post(() -> callBack.update(bytes, total, false));
                        }
                    }
                }
                long bytes = read;
                task.post(() -> callBack.update(bytes, total > 0 ? total : bytes, true));
                task.post(() -> callBack.onComplete(file.getPath()));
            } catch (IOException | RuntimeException e) {
                file.delete();
                int code = e instanceof IOException ? codeOf((IOException) e) : 0;
                task.post(() -> callBack.onError(new ApiException(e, code)));
            }
            task.post(callBack::onCompleted);
        });
        return task;
    }
}
