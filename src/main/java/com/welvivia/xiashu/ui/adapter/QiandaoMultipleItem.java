package com.welvivia.xiashu.ui.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the sign-in lists: 1 签到簿 (avatar, date), 2 连签榜 (day), 3 积分榜 (exp). date is
 * seconds as text, exp a number as text.
 */
public class QiandaoMultipleItem implements MultiItemEntity {
    public int itemType;
    public String avatar;
    public String nickname;
    public String date;
    public String exp;
    public String day;

    @Override
    public int getItemType() {
        return itemType;
    }
}
