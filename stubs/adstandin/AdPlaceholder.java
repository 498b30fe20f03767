// Stand-in helper for the Pangle (com.bytedance.sdk.openadsdk) and GDT (com.qq.e) stand-ins: no ad
// network is reached; an ad is a coloured box saying "ad", shown in place or in a dialog, and every
// callback runs on the main thread.
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    public static final int TT_COLOR = 0xFFE65100;
    public static final int GDT_COLOR = 0xFF1565C0;
    /** How long a stand-in video ad "plays" before it counts as watched. */
    public static final long PLAY_MS = 3000;

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    /** A coloured box with white text saying "ad"; a tap runs onClick. */
    public static TextView view(Context context, int color, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("ad");
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        view.setOnClickListener(onClick);
        return view;
    }

    /** content under a label (e.g. "skip", "close") in its top right corner; a tap on the label runs onLabel. */
    public static FrameLayout withLabel(View content, String label, View.OnClickListener onLabel) {
        FrameLayout frame = new FrameLayout(content.getContext());
        frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView labelView = new TextView(content.getContext());
        labelView.setText(label);
        labelView.setTextColor(Color.WHITE);
        labelView.setBackgroundColor(0x99000000);
        labelView.setPadding(24, 12, 24, 12);
        labelView.setOnClickListener(onLabel);
        frame.addView(labelView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** Runs task once, when view is first attached to a window (the ad is on screen). */
    public static void onAttached(View view, Runnable task) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                task.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Shows content in a dialog with a "close" label; onClose runs when the dialog goes away. */
    public static Dialog showDialog(Activity activity, View content, boolean fullScreen, Runnable onClose) {
        Dialog dialog = new Dialog(activity, fullScreen ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Dialog);
        dialog.setContentView(withLabel(content, "close", v -> dialog.dismiss()));
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }

    /** What a stand-in video ad reports while it "plays". */
    public interface VideoEvents {
        void shown();

        void clicked();

        void completed();

        void closed(boolean completed);
    }

    /** Plays a video ad: a full-screen box that counts as watched after PLAY_MS, until closed. */
    public static void playVideo(Activity activity, int color, VideoEvents events) {
        boolean[] completed = {false};
        Dialog dialog = showDialog(activity, view(activity, color, v -> events.clicked()), true,
                () -> events.closed(completed[0]));
        events.shown();
        postDelayed(() -> {
            if (dialog.isShowing()) {
                completed[0] = true;
                events.completed();
            }
        }, PLAY_MS);
    }
}
