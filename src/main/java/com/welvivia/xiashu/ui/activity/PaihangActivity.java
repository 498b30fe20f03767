/*
 * Shows a site's ranking lists as tabs. onCreate reads the site from the "site" extra, parsed from
 * JSON into NovelSiteBean. initView then stops if no site was given, or sets the site name as the
 * title and calls getData. getData fetches the site's "toptab" array and builds one
 * PaihangBookFragment per entry, each with a title. It passes the fragments and titles to the
 * two-argument setData, and getData fails silently on a request error.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvivia.xiashu.model.bean.NovelSiteBean;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.model.resp.Toptab;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.base.BaseTabActivity;
import com.welvivia.xiashu.ui.fragmet.PaihangBookFragment;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 小说排行
 */
public class PaihangActivity extends BaseTabActivity {

    List<BaseFragment> fragmentList;
    NovelSiteBean site;

    public void initView() {
        // site stays null when the extra is missing or empty. Returning here keeps getData from
        // reading sitekey on a null site.
        if (site == null) {
            ToastUtils.show("参数错误");
            return;
        }
        setActionBarTitle(site.name);
        getData();
    }

    public void getData() {
        Api.getInstance().getToptab(site.sitekey, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String response) {
                JSONObject resp = JSON.parseObject(response);
                JSONArray topArr = resp.getJSONArray("toptab");
                // Titles and fragments are filled in the same loop, so each index lines up. Each
                // fragment receives its position as a string; for three entries these are "0", "1"
                // and "2".
                String[] titles = new String[topArr.size()];
                fragmentList = new ArrayList<>();
                for (int i = 0; i < topArr.size(); i++) {
                    titles[i] = topArr.getObject(i, Toptab.class).name;
                    fragmentList.add(PaihangBookFragment.newInstance(site.sitekey, String.valueOf(i)));
                }
                setData(fragmentList, titles);
            }
        });
    }

    /**
     * Does nothing; the tabs are filled by the two-argument setData called from getData.
     */
    public void setData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields the default, which the next check treats the same as an empty
            // value, leaving site null.
            String siteStr = bundle.getString("site", "");
            if (!"".equals(siteStr)) {
                site = JSON.parseObject(siteStr, NovelSiteBean.class);
            }
        }
        initView();
    }
}
