// Stand-in for the Baidu TTS SDK (com.baidu.tts): the engine's mode (MIX: online with offline models).
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
