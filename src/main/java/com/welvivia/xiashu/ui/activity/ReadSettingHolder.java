/*
 * Runs the reading-settings panel. initView reads saved values from the ReadSettingManager
 * singleton to set each widget's starting state, then installs listeners. Each change is written
 * back to the manager and reported to a SettingCallback so the reader can apply it at once. Font
 * size is the exception: it is kept in the holder and reported only through the callback. Step
 * limits for font size and line interval are checked in onclick before each change.
 */
package com.welvivia.xiashu.ui.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.local.ReadSettingManager;
import com.welvivia.xiashu.ui.widget.page.PageMode;
import com.welvivia.xiashu.ui.widget.page.PageStyle;
import com.welvivia.xiashu.utils.ScreenUtils;

public class ReadSettingHolder {
    public static final String TAG = "ReadSettingHolder";
    @BindView(R.id.colorRadioGroup)
    RadioGroup colorRadioGroup;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.segmentTabLayout)
    SegmentTabLayout segmentTabLayout;


    @BindView(R.id.KeydownTabLayout)
    SegmentTabLayout keydownTabLayout;
    @BindView(R.id.read_setting_tv_font)
    TextView mTvFontSize;
    @BindView(R.id.read_setting_tv_interval)
    TextView mTvInterval;
    ReadSettingManager mSettingManager = ReadSettingManager.getInstance();
    /**
     * Maps a tab position to a page mode; its order must match the titles array in initView.
     */
    PageMode[] pageModes = {PageMode.SIMULATION, PageMode.COVER, PageMode.SCROLL, PageMode.NONE};
    Context context;
    SettingCallback settingCallback;
    /**
     * Held in sp, converted in initView from the stored pixel size.
     */
    int fontSize;
    /**
     * Mirrors the saved interval so onclick can check its limits without reading the manager
     * again.
     */
    int textInterVal;

    public interface SettingCallback {
        void onSetPageScreen(int screen);

        void onSetPageMode(PageMode pageMode);

        void onSetPageTextSize(int fontSize);

        void onSetTextInterval(boolean isAdd);

        void onSetPageBgColor(PageStyle pageStyle);

        void onSetKeydownMode(boolean keydownMode);

        void onSetTextFont(String font);
    }

    public ReadSettingHolder(Context context, View root, SettingCallback settingCallback) {
        this.context = context;
        this.settingCallback = settingCallback;
        ButterKnife.bind(this, root);
        initView();
    }

    public void initView() {
        fontSize = ScreenUtils.pxToSp(mSettingManager.getTextSize());
        textInterVal = mSettingManager.getTextInteVal();
        mTvFontSize.setText(String.valueOf(fontSize));
        mTvInterval.setText(String.valueOf(textInterVal));
        String[] titles = {"仿真", "覆盖", "滚动", "无"};
        segmentTabLayout.setTabData(titles);
        // The starting tab comes from the enum ordinal, but selections map back through pageModes,
        // so PageMode's declared order and pageModes must agree for the shown tab to be the saved
        // mode.
        segmentTabLayout.setCurrentTab(mSettingManager.getPageMode().ordinal());
        segmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Choosing tab 2 stores SCROLL, the mode in which ReadAutoHolder will not start
                // auto paging.
                settingCallback.onSetPageMode(pageModes[position]);
                mSettingManager.setPageMode(pageModes[position]);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        String[] keydowns = {"开启音量键翻页", "关闭音量键翻页"};
        keydownTabLayout.setTabData(keydowns);
        // Tab 0 means on and tab 1 means off, the same mapping the listener below uses.
        if (mSettingManager.getKeyDownMode()) {
            keydownTabLayout.setCurrentTab(0);
        } else {
            keydownTabLayout.setCurrentTab(1);
        }
        keydownTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {//开启
                    settingCallback.onSetKeydownMode(true);
                    mSettingManager.setKeydownMode(true);
                } else {
                    settingCallback.onSetKeydownMode(false);
                    mSettingManager.setKeydownMode(false);
                }

            }

            @Override
            public void onTabReselect(int position) {
            }
        });


        //切换背景
        colorRadioGroup.setOnCheckedChangeListener((group, checkId) -> {
            // Any id not listed below falls back to BG_0.
            PageStyle pageStyle = PageStyle.BG_0;
            switch (checkId) {
                case R.id.radio1:
                    pageStyle = PageStyle.BG_0;
                    break;
                case R.id.radio2:
                    pageStyle = PageStyle.BG_1;
                    break;
                case R.id.radio3:
                    pageStyle = PageStyle.BG_2;
                    break;
                case R.id.radio4:
                    pageStyle = PageStyle.BG_3;
                    break;
                case R.id.radio5:
                    pageStyle = PageStyle.BG_4;
                    break;
                case R.id.radio6:
                    pageStyle = PageStyle.BG_5;
                    break;
                case R.id.radio7:
                    pageStyle = PageStyle.BG_6;
                    break;
            }
            // The saved style's radio button is checked right after this listener is installed,
            // found as the child at the style's ordinal, so the group's children must be in
            // PageStyle order. That check normally fires this listener once during construction,
            // saving the same style again and notifying the callback.
            mSettingManager.setPageStyle(pageStyle);
            settingCallback.onSetPageBgColor(pageStyle);

        });
        ((RadioButton) colorRadioGroup.getChildAt(mSettingManager.getPageStyle().ordinal())).setChecked(true);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("SeekBarActivity", "当前进度为：" + progress + "%");
                // fromUser is ignored, so progress changes made in code are saved and reported
                // too. Example: progress 10 gives screen 170, and progress 0 gives 0.
                int screen = progress * 17;
                mSettingManager.setPageScreen(screen);
                settingCallback.onSetPageScreen(screen);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("SeekBarActivity", "开始拖动");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("SeekBarActivity", "拖动停止");
            }
        });
    }


    @OnClick({R.id.read_setting_tv_font_minus, R.id.read_setting_tv_font_plus,
            R.id.addTextInterval, R.id.reduceTextInterval,
            R.id.font1, R.id.font2, R.id.font3})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.font1:
                // The same key string is stored and passed to the callback, so the reader and the
                // saved settings agree on the font.
                mSettingManager.setTextFont("xitong");
                settingCallback.onSetTextFont("xitong");
                break;
            case R.id.font2:
                mSettingManager.setTextFont("yhjt");
                settingCallback.onSetTextFont("yhjt");
                break;
            case R.id.font3:
                mSettingManager.setTextFont("fmsn");
                settingCallback.onSetTextFont("fmsn");
                break;
            case R.id.read_setting_tv_font_minus:
                // Lower limit 1: from 2 one click gives 1, and at 1 further clicks do nothing.
                if (fontSize == 1) return;
                fontSize = fontSize - 1;
                mTvFontSize.setText(String.valueOf(fontSize));
                settingCallback.onSetPageTextSize(fontSize);
                break;
            case R.id.read_setting_tv_font_plus:
                // The check is on the value before the step, so 40 can still rise to 41; at 41
                // further clicks do nothing.
                if (fontSize > 40) return;
                fontSize = fontSize + 1;
                mTvFontSize.setText(String.valueOf(fontSize));
                settingCallback.onSetPageTextSize(fontSize);
                break;
            case R.id.addTextInterval:
                // Same pattern as font size: 70 can still become 71, the highest value, and reduce
                // stops at 0. The callback learns only the direction, while the new count is saved
                // to the manager.
                if (textInterVal > 70) return;
                textInterVal = textInterVal + 1;
                settingCallback.onSetTextInterval(true);
                mTvInterval.setText(String.valueOf(textInterVal));
                mSettingManager.setTextInteVal(textInterVal);
                break;
            case R.id.reduceTextInterval:
                if (textInterVal == 0) return;
                textInterVal = textInterVal - 1;
                settingCallback.onSetTextInterval(false);
                mTvInterval.setText(String.valueOf(textInterVal));
                mSettingManager.setTextInteVal(textInterVal);
                break;
        }
    }

}
