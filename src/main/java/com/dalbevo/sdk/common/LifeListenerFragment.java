/*
 * Headless fragment that forwards its host activity's resume, pause and destroy to one
 * ActivityLifeListener. Each event is forwarded after the fragment's own super call.
 */
package com.dalbevo.sdk.common;

import android.app.Fragment;

/**
 * Headless fragment that passes its activity's life on to the listener.
 */
public class LifeListenerFragment extends Fragment {
    /**
     * May stay null, in which case events are simply not forwarded.
     */
    public ActivityLifeListener listener;

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onDestroy();
        }
    }
}
