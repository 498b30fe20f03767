/*
 * Keeps each reader setting under its own key in one private SharedPreferences file, reached
 * through a single shared instance. Every getter looks the file up again through App's context and
 * returns a fixed default for a key that was never written. Setters write with apply, which
 * changes the in-memory copy at once and writes the disk later, so a getter called right after a
 * setter already sees the new value. The page enums are stored as ordinals, so each stored number
 * means a position in PageMode.values() or PageStyle.values().
 */
package com.welvivia.xiashu.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvivia.xiashu.App;
import com.welvivia.xiashu.ui.widget.page.PageMode;
import com.welvivia.xiashu.ui.widget.page.PageStyle;
import com.welvivia.xiashu.utils.ScreenUtils;

/**
 * The reader's settings (page, speech, reward-video times, new-user flag), kept in their own
 * preferences file. Text size is in px, brightness 0..255, ad times in ms.
 */
public class ReadSettingManager {
    /**
     * Name of the preferences file; every key below is read and written only in this file.
     */
    private static final String NAME = "read_setting";
    private static final String TEXT_SIZE = "text_size";
    private static final String TEXT_INTERVAL = "text_interval";
    private static final String TEXT_FONT = "text_font";
    private static final String PAGE_MODE = "page_mode";
    private static final String PAGE_STYLE = "page_style";
    private static final String PAGE_SCREEN = "page_screen";
    private static final String KEYDOWN_MODE = "keydown_mode";
    private static final String NIGHT_MODE = "night_mode";
    private static final String YUSU = "yusu";
    private static final String SPEAKER_IDX = "speaker_idx";
    private static final String SPEECH_MODE = "speech_mode";
    private static final String READ_ADV_LAST_TIME = "read_adv_last_time";
    private static final String VOICE_ADV_LAST_TIME = "voice_adv_last_time";
    private static final String NEW_USER = "new_user";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ReadSettingManager instance;

    /**
     * Synchronized so that two threads calling this for the first time at the same moment still
     * share one instance.
     */
    public static synchronized ReadSettingManager getInstance() {
        if (instance == null) {
            instance = new ReadSettingManager();
        }
        return instance;
    }

    /**
     * The preferences are looked up on each call rather than kept in a field, so the manager holds
     * no Context of its own.
     */
    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public int getTextSize() {
        // With no stored value the default is 18 dp, turned into pixels for the device by
        // ScreenUtils.dpToPx, so the default size differs from one screen density to another.
        return prefs().getInt(TEXT_SIZE, ScreenUtils.dpToPx(18));
    }

    public void setTextSize(int textSize) {
        prefs().edit().putInt(TEXT_SIZE, textSize).apply();
    }

    /**
     * The gap between lines, in dp.
     */
    public int getTextInteVal() {
        return prefs().getInt(TEXT_INTERVAL, 10);
    }

    public void setTextInteVal(int textInteVal) {
        prefs().edit().putInt(TEXT_INTERVAL, textInteVal).apply();
    }

    /**
     * "xitong" (the system font), "yhjt" or "fmsn".
     */
    public String getTextFont() {
        return prefs().getString(TEXT_FONT, "xitong");
    }

    public void setTextFont(String textFont) {
        prefs().edit().putString(TEXT_FONT, textFont).apply();
    }

    public PageMode getPageMode() {
        // The stored int is used as an index into values(); with no stored value it is COVER's
        // ordinal, so the default is COVER.
        return PageMode.values()[prefs().getInt(PAGE_MODE, PageMode.COVER.ordinal())];
    }

    public void setPageMode(PageMode pageMode) {
        // Stores only the ordinal, which getPageMode maps back by position.
        prefs().edit().putInt(PAGE_MODE, pageMode.ordinal()).apply();
    }

    public PageStyle getPageStyle() {
        // Read the same way as the page mode, and defaults to BG_0.
        return PageStyle.values()[prefs().getInt(PAGE_STYLE, PageStyle.BG_0.ordinal())];
    }

    public void setPageStyle(PageStyle pageStyle) {
        prefs().edit().putInt(PAGE_STYLE, pageStyle.ordinal()).apply();
    }

    /**
     * Screen brightness 0..255; -1 (never set) keeps the system's.
     */
    public int getPageScreen() {
        return prefs().getInt(PAGE_SCREEN, -1);
    }

    public void setPageScreen(int pageScreen) {
        prefs().edit().putInt(PAGE_SCREEN, pageScreen).apply();
    }

    /**
     * Whether the volume keys turn pages.
     */
    public boolean getKeyDownMode() {
        // Defaults to true, so the volume keys turn pages until the user turns this off.
        return prefs().getBoolean(KEYDOWN_MODE, true);
    }

    public void setKeydownMode(boolean keydownMode) {
        prefs().edit().putBoolean(KEYDOWN_MODE, keydownMode).apply();
    }

    public boolean getNightMode() {
        return prefs().getBoolean(NIGHT_MODE, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs().edit().putBoolean(NIGHT_MODE, nightMode).apply();
    }

    /**
     * Speech speed 0..15.
     */
    public int getYusu() {
        // With no stored value the speed is 5.
        return prefs().getInt(YUSU, 5);
    }

    public void setYusu(int yusu) {
        prefs().edit().putInt(YUSU, yusu).apply();
    }

    /**
     * The voice, 0..3 (Speaker.speakerParamArr).
     */
    public int getSpeakerIdx() {
        return prefs().getInt(SPEAKER_IDX, 0);
    }

    public void setSpeakerIdx(int speakerIdx) {
        prefs().edit().putInt(SPEAKER_IDX, speakerIdx).apply();
    }

    /**
     * 0 or 1, the child of the speech mode radio group.
     */
    public int getSpeechMode() {
        return prefs().getInt(SPEECH_MODE, 0);
    }

    public void setSpeechMode(int speechMode) {
        prefs().edit().putInt(SPEECH_MODE, speechMode).apply();
    }

    public long getReadAdvLastTime() {
        // Defaults to 0 when no video has been watched yet, so the current time minus this value
        // is always far above any waiting time.
        return prefs().getLong(READ_ADV_LAST_TIME, 0);
    }

    public void setReadAdvLastTime(long time) {
        prefs().edit().putLong(READ_ADV_LAST_TIME, time).apply();
    }

    public long getVoiceAdvLastTime() {
        // Also 0 when never set; the reader uses it to decide whether listening is unlocked.
        return prefs().getLong(VOICE_ADV_LAST_TIME, 0);
    }

    public void setVoiceAdvLastTime(long time) {
        prefs().edit().putLong(VOICE_ADV_LAST_TIME, time).apply();
    }

    /**
     * 0 until the shelf has been synced with the server once, then 1.
     */
    public int getNewUser() {
        // Defaults to 0, the state before the first sync.
        return prefs().getInt(NEW_USER, 0);
    }

    public void setNewUser(int newUser) {
        prefs().edit().putInt(NEW_USER, newUser).apply();
    }
}
