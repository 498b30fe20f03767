package com.welvivia.xiashu.speaker.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.welvivia.xiashu.speaker.control.MainHandlerConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The offline model files of a voice, in MainHandlerConstant.TEMP_DIR: the text model and the
 * voice's speech model, copied there from the app's assets when the assets hold them and the
 * folder does not yet. Throws for an unknown voice or a folder that cannot be made.
 */
public class OfflineResource {

    public OfflineResource(Context context, String voiceType) throws IOException {
        String model;
        switch (voiceType) {
            case MainHandlerConstant.VOICE_TYPE_FEMALE:
                model = MainHandlerConstant.VOICE_FEMALE;
                break;
            case MainHandlerConstant.VOICE_TYPE_MALE:
                model = MainHandlerConstant.VOICE_MALE;
                break;
            case MainHandlerConstant.VOICE_TYPE_DUXY:
                model = MainHandlerConstant.VOICE_DUXY;
                break;
            case MainHandlerConstant.VOICE_TYPE_DUYY:
                model = MainHandlerConstant.VOICE_DUYY;
                break;
            default:
                throw new IllegalArgumentException("unknown voice type: " + voiceType);
        }
        File dir = new File(MainHandlerConstant.TEMP_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        AssetManager assets = context.getApplicationContext().getAssets();
        copyAsset(assets, "bd_etts_text.dat", dir);
        copyAsset(assets, model, dir);
    }

    private static void copyAsset(AssetManager assets, String name, File dir) throws IOException {
        File file = new File(dir, name);
        if (!file.exists()) {
            try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (FileNotFoundException e) {
                // not shipped: the engine goes without this offline model
            }
        }
    }
}
