/*
 * Hosts the local-import screen as a tabbed activity: onCreate sets the title, builds
 * LocalBookFragment and FileCategoryFragment, and passes them with matching titles to
 * BaseTabActivity.setData.
 */
package com.welvivia.xiashu.ui.activity;

import android.os.Bundle;

import com.welvivia.xiashu.ui.base.BaseFragment;
import com.welvivia.xiashu.ui.base.BaseTabActivity;
import com.welvivia.xiashu.ui.fragmet.FileCategoryFragment;
import com.welvivia.xiashu.ui.fragmet.LocalBookFragment;

import java.util.ArrayList;
import java.util.List;

public class FileSystemActivity extends BaseTabActivity {
    private static final String TAG = "FileSystemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("本地导入");
        // Titles pair with fragments by index, so this array's order must match the order the
        // fragments are added below.
        String[] tabTitles = new String[]{"智能扫描", "手机目录"};
        List<BaseFragment> tabFragments = new ArrayList<>();
        tabFragments.add(new LocalBookFragment());
        tabFragments.add(new FileCategoryFragment());

        setData(tabFragments, tabTitles);
    }
}
