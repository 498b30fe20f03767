// Stand-in for RxEasyHttp (com.zhouyou.http): keeps cached replies on disk with Java serialization.
package com.zhouyou.http.cache.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;

public class SerializableDiskConverter implements IDiskConverter {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            return (T) new ObjectInputStream(source).readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        if (!(data instanceof Serializable)) {
            return false;
        }
        // This stub leaves the sink open, whereas RxEasyHttp's converter closes its object stream
        // once the data is written.
        try {
            ObjectOutputStream out = new ObjectOutputStream(sink);
            out.writeObject(data);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
