package com.welvivia.xiashu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times in the app are Unix seconds, as the server sends them.
 */
public class StringUtils {

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static long getSecondTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getSecondTimes() {
        return getSecondTimestamp();
    }

    public static String dateConvert(long seconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * How long ago a time was: 刚刚 under a minute, then minutes, hours and days, and from 30 days
     * on (or for a time ahead of now) the date.
     */
    public static String dateConvertFriendly(long seconds) {
        long ago = getSecondTimestamp() - seconds;
        if (ago < 0 || ago >= 30 * 86400) {
            return dateConvert(seconds, "yyyy-MM-dd");
        }
        if (ago < 60) {
            return "刚刚";
        }
        if (ago < 3600) {
            return ago / 60 + "分钟前";
        }
        if (ago < 86400) {
            return ago / 3600 + "小时前";
        }
        return ago / 86400 + "天前";
    }

    /**
     * The same for seconds sent as text.
     */
    public static String dateConvertFriendly(String seconds) {
        return dateConvertFriendly(Long.parseLong(seconds));
    }
}
