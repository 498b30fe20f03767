// Stand-in for RxEasyHttp (com.zhouyou.http): how a cached reply is read from and written to disk.
package com.zhouyou.http.cache.converter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public interface IDiskConverter {

    <T> T load(InputStream source, Type type);

    boolean writer(OutputStream sink, Object data);
}
