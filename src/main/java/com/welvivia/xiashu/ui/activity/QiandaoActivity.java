/*
 * Sign-in centre. On creation it fetches sign-in data, shows the first-ranked entry's avatar,
 * nickname, time and level, and fills three tabbed pages from three arrays in the response. The
 * sign-in button calls daka. Once the user confirms the result dialog, the returned data is saved
 * in shared preferences, and updateQiandaoBtn reads it back to show the streak and marks the
 * button as done if the saved time falls on today.
 */
package com.welvivia.xiashu.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.welvivia.xiashu.App;
import com.welvivia.xiashu.R;
import com.welvivia.xiashu.model.remote.Api;
import com.welvivia.xiashu.ui.adapter.QiandaoMultipleItem;
import com.welvivia.xiashu.ui.base.BaseActivity;
import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.fragmet.QiandaoFragment;
import com.welvivia.xiashu.utils.SharedPreUtils;
import com.welvivia.xiashu.utils.StringUtils;
import com.welvivia.xiashu.utils.ToastUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区>签到页面
 */
public class QiandaoActivity extends BaseActivity {
    /**
     * Titles follow page order, so they must match the fragments built in setData with types 1, 2
     * and 3.
     */
    String[] tabTitles = {"签到簿","连签榜","积分榜"};
    @BindView(R.id.slidingTab)
    SlidingTabLayout slidingTab;//顶部Tab
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    List<BaseFragment> fragmentList;

    /**
     * Preference key holding the JSON data returned by the latest confirmed sign-in.
     */
    String SP_DAKA_KEY = "SP_DAKA_KEY";

    @BindView(R.id.qiandao)
    TextView qiandao;

    @BindView(R.id.avatar)
    CircleImageView avatar;

    @BindView(R.id.nickname)
    TextView nickname;

    @BindView(R.id.level)
    ImageView level;

    @BindView(R.id.datetime)
    TextView datetime;

    @BindView(R.id.qiandaoInfo)
    TextView qiandaoInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao);
        setActionBarTitle("签到中心");

        ButterKnife.bind(this);

        getData();
    }

    //获取签到簿，连签榜，积分榜
    public void getData(){
        // Errors are ignored, so after a failed request the header and tabs stay empty and the
        // button is never updated from saved state.
        defaultDisposable = Api.getInstance().postQiandao(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String t) {
                setData(t);
            }
        });
    }

    public void setData(String t){
        // The response is read as a qiandao object with diyi, dakaupdata, dakadata and scorelist
        // fields. The pager adapter is built only here, after the data arrives.
        JSONObject mdata = JSONObject.parseObject(t).getJSONObject("qiandao");

        QiandaoMultipleItem diyi = mdata.getObject("diyi", QiandaoMultipleItem.class);
        Glide.with(this).load(Api.server("https://img.example") + diyi.avatar).apply(App.glide_options_avatar).into(avatar);
        nickname.setText(diyi.nickname);
        // diyi.date is a numeric timestamp string shown as hours and minutes. diyi.exp is parsed
        // to an int and mapped by vipnum to the level image resource.
        datetime.setText(StringUtils.dateConvert(Long.parseLong(diyi.date),"HH:mm"));

        level.setImageResource(Api.getInstance().vipnum(Integer.parseInt(diyi.exp)));

        fragmentList = new ArrayList<>();
        fragmentList.add(QiandaoFragment.newInstance(1,mdata.getJSONArray("dakaupdata").toJSONString()));
        fragmentList.add(QiandaoFragment.newInstance(2,mdata.getJSONArray("dakadata").toJSONString()));
        fragmentList.add(QiandaoFragment.newInstance(3,mdata.getJSONArray("scorelist").toJSONString()));

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()
        ) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });

        slidingTab.setViewPager(viewPager, tabTitles);

        // The saved sign-in state is applied only after the server data arrives, so the button
        // text stays at its layout value until then.
        updateQiandaoBtn();
    }

    //签到
    @OnClick(R.id.qiandao)
    public void onclick(){
        // The button's own text holds the signed-in state, and only updateQiandaoBtn sets it to
        // 已经签到.
        if(qiandao.getText().toString().equals("已经签到")){
            ToastUtils.show("已经签到");
        }else{
            Api.getInstance().daka(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                }

                @Override
                public void onSuccess(String t) {
                    JSONObject daka = JSON.parseObject(t).getJSONObject("daka");

                    qiandaoInfo.setText(daka.getString("msg"));

                    final AlertDialog.Builder builder = new AlertDialog.Builder(QiandaoActivity.this);
                    builder.setTitle(daka.getString("title"))
                            .setMessage(daka.getString("msg"))
                            .setPositiveButton("确定", (dialog, which) -> {
                                // Data is stored and the button refreshed only when 确定 is tapped.
                                // Dismissing the dialog another way leaves both unchanged,
                                // although qiandaoInfo already shows the message.
                                SharedPreUtils.getInstance().putString(SP_DAKA_KEY, daka.getJSONObject("data").toJSONString());
                                updateQiandaoBtn();
                            });
                    builder.show();
                }
            });
        }
    }

    //更新签到按钮
    public void updateQiandaoBtn(){
        // When nothing has been saved yet, the parse yields no object and nothing changes.
        JSONObject mData = JSON.parseObject(SharedPreUtils.getInstance().getString(SP_DAKA_KEY));
        if(mData!=null){
            if(mData.getIntValue("day")>0){
                qiandaoInfo.setText(String.format("您已连续签到%d天,您的积分%s分", mData.getIntValue("day"), mData.getString("score")));
            }
            // Both times are reduced to yyyy-MM-dd, so a sign-in saved earlier today matches and
            // the button reads 已经签到. Nothing here sets the text back, so a day change is seen only
            // when the activity is created again.
            String dakaDate = StringUtils.dateConvert(Long.parseLong(mData.getString("time")), "yyyy-MM-dd");
            String nowDate = StringUtils.dateConvert(StringUtils.getSecondTimestamp(), "yyyy-MM-dd");
            if (dakaDate.equals(nowDate)) {
                qiandao.setText("已经签到");
            }
        }
    }

}
