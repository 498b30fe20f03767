/*
 * Serves as the IDiskConverter for the zhouyou HTTP library's disk cache, which reads cached data
 * through load and stores it through writer.
 */
package com.welvivia.xiashu.model.remote;

import com.zhouyou.http.cache.converter.IDiskConverter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;

public class JsonDiskConverter implements IDiskConverter {

    @Override
    public <T> T load(InputStream source, Type type) {
        return null;
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        return false;
    }

}
