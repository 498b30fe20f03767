/*
 * Checks the Speaker singleton around the SpeechSynthesizer engine: a successful initTTS followed
 * by batchSpeak of two utterances, and an engine whose auth reports an error. The first test
 * records listener events in a synchronized list and waits on a latch that counts down once per
 * finished utterance. The second replaces the mSpeechSynthesizer field before calling initTTS, so
 * the result depends on that engine's auth.
 */
package com.welvivia.xiashu.speaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SpeakerTest {

    /**
     * Pairs an utterance id with its text; the listener events name utterances by this id.
     */
    private static SpeechSynthesizeBag bag(String id, String text) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setUtteranceId(id);
        bag.setText(text);
        return bag;
    }

    @Test
    public void speaksTextsToTheirFinish() throws Exception {
        // Synchronized because the listener may be called from the engine's thread while the test
        // thread reads the list.
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        // A count of two, one per bag, so await returns only after both utterances finish.
        CountDownLatch finished = new CountDownLatch(2);
        Speaker speaker = Speaker.getInstance();
        int result = speaker.initTTS(RuntimeEnvironment.getApplication(), new SpeechSynthesizerListener() {
            public void onSpeechStart(String id) { events.add("start " + id); }
            public void onSpeechProgressChanged(String id, int progress) { events.add(id + " " + progress); }
            public void onSpeechFinish(String id) {
                events.add("finish " + id);
                finished.countDown();
            }
        });
        // A result of 0 is success, which isInited must then confirm.
        assertEquals(0, result);
        assertTrue(speaker.isInited());

        speaker.batchSpeak(Arrays.asList(bag("0", "天色渐晚。"), bag("1", "山路崎岖，行人稀少。")));
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // Exact order: each utterance starts, reports progress and finishes before the next one
        // starts; the first gives one progress event, the second two.
        assertEquals(Arrays.asList("start 0", "0 5", "finish 0", "start 1", "1 5", "1 10", "finish 1"), events);
        speaker.release();
    }

    @Test
    public void anEngineRefusingTheCredentialsIsNotReady() {
        Speaker speaker = Speaker.getInstance();
        // Set before initTTS, so initTTS meets an engine whose auth returns a TtsError.
        speaker.mSpeechSynthesizer = new SpeechSynthesizer() {
            @Override
            public AuthInfo auth(TtsMode mode) {
                return new AuthInfo(new AuthInfo.TtsError("bad key"));
            }
        };
        // Any nonzero result passes, and isInited must stay false; a null listener is enough
        // because nothing is spoken.
        assertNotEquals(0, speaker.initTTS(RuntimeEnvironment.getApplication(), null));
        assertFalse(speaker.isInited());
        speaker.release();
    }
}
