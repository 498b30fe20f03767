package com.welvivia.xiashu.ui.widget.page;

/**
 * Page backgrounds with their text colours; the declaration order follows the setting's radio
 * buttons radio1..radio7, so each ordinal picks its button.
 */
public enum PageStyle {
    BG_0(0xFF333333, 0xFFFFFFFF),
    BG_1(0xFF3B2E1E, 0xFFF5E9CF),
    BG_2(0xFF1F3B22, 0xFFCCE8CF),
    BG_3(0xFF1E2D3B, 0xFFD6E4F0),
    BG_4(0xFF3B1E1E, 0xFFF4DADA),
    BG_5(0xFF2A2A2A, 0xFFE0E0E0),
    BG_6(0xFF9E9E9E, 0xFF1E1E1E);

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
