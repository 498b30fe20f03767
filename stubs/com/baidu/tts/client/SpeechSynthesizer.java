// Stand-in for the Baidu TTS SDK (com.baidu.tts): a silent engine. It takes the texts of batchSpeak
// in order and goes through each on its own thread at the set speed (PARAM_SPEED 0..15), telling
// the listener its start, progress and finish; pause, resume and stop act on that queue. No sound
// is made and the credentials are only checked for being set.
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.auth.AuthInfo;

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
    private static final int SLICE_MILLIS = 20;

    private static SpeechSynthesizer instance;

    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private volatile SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;

    // guarded by this
    private Thread worker;
    private final LinkedList<SpeechSynthesizeBag> queue = new LinkedList<>();
    private boolean paused;
    private int generation;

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
        if (worker == null) {
            Thread thread = new Thread(() -> run(Thread.currentThread()), "SpeechSynthesizer");
            thread.setDaemon(true);
            worker = thread;
            thread.start();
        }
        return 0;
    }

    /**
     * Queues the texts; -1 before initTts.
     */
    public synchronized int batchSpeak(List<SpeechSynthesizeBag> bags) {
        if (worker == null) {
            return -1;
        }
        queue.addAll(bags);
        notifyAll();
        return 0;
    }

    public synchronized int pause() {
        paused = true;
        return 0;
    }

    public synchronized int resume() {
        paused = false;
        notifyAll();
        return 0;
    }

    /**
     * Drops the queue; the text under way ends without its finish.
     */
    public synchronized int stop() {
        queue.clear();
        generation++;
        notifyAll();
        return 0;
    }

    public synchronized void release() {
        stop();
        worker = null;
        paused = false;
        notifyAll();
    }

    private void run(Thread self) {
        try {
            while (true) {
                SpeechSynthesizeBag bag;
                int gen;
                synchronized (this) {
                    while (worker == self && (paused || queue.isEmpty())) {
                        wait();
                    }
                    if (worker != self) {
                        return;
                    }
                    bag = queue.peek();
                    gen = generation;
                }
                speak(bag, gen);
            }
        } catch (InterruptedException e) {
            // released
        }
    }

    /**
     * Its start, then CHARS_PER_STEP characters each step's time, then its finish.
     */
    private void speak(SpeechSynthesizeBag bag, int gen) throws InterruptedException {
        String id = bag.getUtteranceId();
        String text = bag.getText() == null ? "" : bag.getText();
        SpeechSynthesizerListener l = listener;
        if (l != null) {
            l.onSpeechStart(id);
        }
        for (int progress = 0; progress < text.length(); ) {
            int chars = Math.min(CHARS_PER_STEP, text.length() - progress);
            if (!speakFor(charMillis() * chars, gen)) {
                return;
            }
            progress += chars;
            if (l != null) {
                l.onSpeechProgressChanged(id, progress);
            }
        }
        synchronized (this) {
            if (gen != generation) {
                return;
            }
            queue.poll();
        }
        if (l != null) {
            l.onSpeechFinish(id);
        }
    }

    /**
     * Waits the time of speaking, in slices, held while paused; false when stopped meanwhile.
     */
    private boolean speakFor(long millis, int gen) throws InterruptedException {
        long done = 0;
        while (done < millis) {
            synchronized (this) {
                if (gen != generation) {
                    return false;
                }
                if (paused) {
                    wait();
                    continue;
                }
            }
            Thread.sleep(SLICE_MILLIS);
            done += SLICE_MILLIS;
        }
        synchronized (this) {
            return gen == generation;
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
