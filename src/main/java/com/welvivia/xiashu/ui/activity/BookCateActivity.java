/*
 * Builds a tabbed list of book-ranking pages. The launching intent picks one row of the title and
 * request tables. Each column of that row becomes a fragment that is given its JSON request
 * string, with the name value switched when the gender is "girl".
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;

import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.base.BaseTabActivity;
import com.welvivia.xiashu.ui.fragmet.CateBookFragment;

import java.util.ArrayList;
import java.util.List;

public class BookCateActivity extends BaseTabActivity {

    List<BaseFragment> fragmentList;

    /**
     * Rows of titles and reqArr are read in parallel by cateIdx, so each reqArr row must be at
     * least as long as its titles row. Rows 2 and 3 hold a single untitled tab.
     */
    String[][] titles = {
            {"本周推荐", "本月推荐", "总推荐"},
            {"本周精选", "本月精选"},
            {""},{""}
    };

    String[][] reqArr = {
            {"{name:'nan',type:'weekdown',status:0,size:0}", "{name:'nan',type:'monthdown',status:0,size:0}", "{name:'nan',type:'alldown',status:0,size:0}"},
            {"{name:'nan',type:'weekvisit',status:0,size:0}", "{name:'nan',type:'monthvisit',status:0,size:0}"},
            {"{name:'nan',type:'allvisit',status:2,size:0}"},
            {"{name:'nan',type:'postdate',status:0,size:0}"}
    };

    String actionTitle = "";
    int cateIdx = 0;
    String gender;

    public void initView(){
        setActionBarTitle(actionTitle);
        fragmentList = new ArrayList<>();
        for (int i=0;i< titles[cateIdx].length;i++){
            String req = reqArr[cateIdx][i];
            if ("girl".equals(gender)){
                // For example, cateIdx 1 with gender "girl" gives two requests with name:'nv' and
                // types weekvisit and monthvisit. When there are no extras, gender stays null and
                // 'nan' is kept.
                req = req.replaceAll("nan","nv");
            }
            fragmentList.add(CateBookFragment.newInstance(req));
        }
        setData(fragmentList,titles[cateIdx]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            actionTitle = bundle.getString("title","");
            cateIdx = bundle.getInt("cateIdx",0);
            gender = bundle.getString("gender","boy");
        }

        initView();
    }
}
