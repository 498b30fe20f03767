package com.welvivia.xiashu.ui.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welvivia.xiashu.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's fragments: a list footer made with each view, data loaded once per view
 * (initData), and the EventBus registration that ends with the view.
 */
public class BaseFragment extends Fragment {
    /**
     * Footer view for the page's list, made anew in onCreateView; loadDataComplate sets its text.
     */
    public View listfooter;
    /**
     * Whether initData has loaded the data of the current view.
     */
    public boolean dataInited = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView footer = new TextView(inflater.getContext());
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        listfooter = footer;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Loads the page's data.
     */
    public void getData() {
    }

    /**
     * Loads the data the first time the page is shown; later calls keep what is shown.
     */
    public void initData() {
        if (!dataInited) {
            dataInited = true;
            getData();
        }
    }

    public void loadDataComplate(String msg) {
        ((TextView) listfooter).setText(msg);
    }

    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    public void onDestroyView() {
        dataInited = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
