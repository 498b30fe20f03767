// Stand-in for the image-preview library (com.previewlibrary): the full-screen preview, one
// BasePhotoFragment page per picture in a ViewPager (the layout's own, or one it adds), with a
// "3/5" counter for IndicatorType.Number.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends FragmentActivity {

    private final List<BasePhotoFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = findViewById(android.R.id.content);
        if (setContentLayout() != 0) {
            setContentView(setContentLayout());
        }
        viewPager = findPager(content);
        if (viewPager == null) {
            viewPager = new ViewPager(this);
            viewPager.setBackgroundColor(Color.BLACK);
            content.addView(viewPager, 0, new FrameLayout.LayoutParams(-1, -1));
        }
        if (viewPager.getId() == View.NO_ID) {
            viewPager.setId(View.generateViewId());
        }

        List<String> urls = getIntent().getStringArrayListExtra(GPreviewBuilder.EXTRA_URLS);
        if (urls != null) {
            for (String url : urls) {
                // Each page here only shows its picture; the library's pages also zoom and animate
                // between the thumbnail and full screen.
                fragments.add(BasePhotoFragment.newInstance(url));
            }
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra(GPreviewBuilder.EXTRA_INDEX, 0));

        // In this stub, any other or missing type shows no indicator, unlike the library, which
        // can draw dots.
        if (GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(GPreviewBuilder.EXTRA_TYPE))) {
            TextView counter = new TextView(this);
            counter.setTextColor(Color.WHITE);
            counter.setTextSize(16);
            content.addView(counter, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            ViewPager.OnPageChangeListener update = new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    counter.setText((position + 1) + "/" + fragments.size());
                }
            };
            viewPager.addOnPageChangeListener(update);
            update.onPageSelected(viewPager.getCurrentItem());
        }
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) return pager;
            }
        }
        return null;
    }

    /** The layout of the preview screen; 0 (the default) gives a plain full-screen pager. */
    public int setContentLayout() {
        return 0;
    }

    public List<BasePhotoFragment> getFragments() {
        return fragments;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
