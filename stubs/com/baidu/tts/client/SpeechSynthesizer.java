// Stand-in for the Baidu TTS SDK (com.baidu.tts): a silent engine. It takes the texts of batchSpeak
// in order and goes through each on its own thread at the set speed (PARAM_SPEED 0..15), telling
// the listener its start, progress and finish; pause, resume and stop act on that queue. No sound
// is made and the credentials are only checked for being set.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.tts.auth.AuthInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "default";

    private static final int CHARS_PER_STEP = 5;

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private volatile SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private HandlerThread thread;
    private volatile Handler handler;

    // touched on the engine's thread only
    private final LinkedList<SpeechSynthesizeBag> queue = new LinkedList<>();
    private boolean started;
    private int progress;
    private boolean paused;
    private final Runnable step = this::step;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        if (isEmpty(appId) || isEmpty(apiKey) || isEmpty(secretKey)) {
            return new AuthInfo(new AuthInfo.TtsError("appId, apiKey or secretKey not set"));
        }
        return new AuthInfo(null);
    }

    public synchronized int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /**
     * Starts the engine's thread; -1 without a context.
     */
    public synchronized int initTts(TtsMode mode) {
        if (context == null) {
            return -1;
        }
        if (thread == null) {
            thread = new HandlerThread("SpeechSynthesizer");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return 0;
    }

    /**
     * Queues the texts; -1 before initTts.
     */
    public synchronized int batchSpeak(List<SpeechSynthesizeBag> bags) {
        if (handler == null) {
            return -1;
        }
        List<SpeechSynthesizeBag> copy = new ArrayList<>(bags);
        handler.post(() -> {
            boolean idle = queue.isEmpty();
            queue.addAll(copy);
            if (idle && !paused) {
                step();
            }
        });
        return 0;
    }

    public synchronized int pause() {
        Handler h = handler;
        if (h != null) {
            h.post(() -> {
                paused = true;
                h.removeCallbacks(step);
            });
        }
        return 0;
    }

    public synchronized int resume() {
        if (handler != null) {
            handler.post(() -> {
                if (paused) {
                    paused = false;
                    step();
                }
            });
        }
        return 0;
    }

    public synchronized int stop() {
        Handler h = handler;
        if (h != null) {
            h.post(() -> {
                h.removeCallbacks(step);
                queue.clear();
                started = false;
                progress = 0;
            });
        }
        return 0;
    }

    public synchronized void release() {
        if (thread != null) {
            stop();
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    /**
     * One step of the text at the queue's head: its start, then CHARS_PER_STEP characters each
     * step's time, then its finish, and on to the next text.
     */
    private void step() {
        Handler h = handler;
        SpeechSynthesizeBag bag = queue.peek();
        if (paused || bag == null || h == null) {
            return;
        }
        String id = bag.getUtteranceId();
        String text = bag.getText() == null ? "" : bag.getText();
        SpeechSynthesizerListener l = listener;
        if (!started) {
            started = true;
            if (l != null) {
                l.onSpeechStart(id);
            }
        } else {
            progress = Math.min(text.length(), progress + CHARS_PER_STEP);
            if (l != null) {
                l.onSpeechProgressChanged(id, progress);
            }
        }
        if (progress >= text.length()) {
            queue.poll();
            started = false;
            progress = 0;
            if (l != null) {
                l.onSpeechFinish(id);
            }
            h.post(step);
        } else {
            h.postDelayed(step, charMillis() * Math.min(CHARS_PER_STEP, text.length() - progress));
        }
    }

    /** How long a character takes: 120 ms at the default speed 5, 60 ms at 15. */
    private synchronized long charMillis() {
        int speed = 5;
        try {
            speed = Integer.parseInt(params.get(PARAM_SPEED));
        } catch (NumberFormatException e) {
            // not set: the default speed
        }
        return 1200L / (Math.max(0, Math.min(speed, 15)) + 5);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
