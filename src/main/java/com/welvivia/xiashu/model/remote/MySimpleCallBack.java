/*
 * Base callback whose onError override has an empty body, so subclasses get no error handling
 * unless they override it.
 */
package com.welvivia.xiashu.model.remote;

import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public abstract class MySimpleCallBack<T> extends SimpleCallBack<T> {
    @Override
    public void onError(ApiException e) {

    }
}
