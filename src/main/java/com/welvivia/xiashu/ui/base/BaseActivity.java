package com.welvivia.xiashu.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.welvivia.xiashu.model.remote.Api;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's screens: the action bar title and menu view, the list footer that tells the
 * paging state, the soft keyboard, and the request and EventBus registration that end with the
 * screen.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Footer view for the screen's list; loadDataComplate sets its text.
     */
    public View listfooter;
    /**
     * The screen's main request, cancelled when the screen is destroyed.
     */
    public Disposable defaultDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView footer = new TextView(this);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        listfooter = footer;
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Puts the view at the end of the action bar, e.g. a screen's action buttons.
     */
    public void setCustomerActionBarMenu(View view) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * Shows the list's state (no data, no more data, loading) in the footer.
     */
    public void loadDataComplate(String msg) {
        ((TextView) listfooter).setText(msg);
    }

    public void hideSoftInputFromWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        if (defaultDisposable != null) {
            Api.getInstance().cancelRequest(defaultDisposable);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
