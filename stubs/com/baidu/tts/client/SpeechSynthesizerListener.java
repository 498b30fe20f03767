// Stand-in for the Baidu TTS SDK (com.baidu.tts): what the engine reports of each text it speaks,
// called on the engine's own thread.
package com.baidu.tts.client;

public interface SpeechSynthesizerListener {
    void onSpeechStart(String utteranceId);

    /** progress: the count of the text's characters spoken so far. */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);
}
