/*
 * Runs the app's launch path once as a program. main runs the Host test through JUnitCore, prints
 * the trace of each failure, and exits with 0 on success and 1 otherwise. Host starts the server,
 * grants permissions and builds SplashActivity from a launcher intent. It waits for the splash
 * container to get a child, then builds MainActivity from the intent the splash started. It clicks
 * the book city tab and waits until a ShuchengPageFragment's list holds more than one item. After
 * each stage, show draws the window to a PNG under target.
 */
package com.welvivia.xiashu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.welvivia.xiashu.ui.activity.MainActivity;
import com.welvivia.xiashu.ui.activity.SplashActivity;
import com.welvivia.xiashu.ui.fragmet.ShuchengPageFragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start: Robolectric as the host, no more. Starts the stand-in server, grants the permissions as a
 * user would, launches SplashActivity as the launcher does, lets the splash ad show and close, follows
 * it to MainActivity, waits for the book city to fill, and prints and saves (target/*.png) each screen.
 * Run it with the README's start command.
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(f -> System.out.println("start failed: " + f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * w360dp-h640dp at xhdpi, which is 2x density, is 720x1280 pixels, the same size show measures
     * and draws. Native graphics mode makes drawing produce real pixels.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {
        @Test
        public void start() throws IOException {
            TestSupport.startServer();
            TestSupport.grantPermissions();

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // The splash counts as shown once main_img_splash is a ViewGroup with at least one
            // child.
            TestSupport.idleUntil(() -> splash.findViewById(R.id.main_img_splash) instanceof android.view.ViewGroup
                    && ((android.view.ViewGroup) splash.findViewById(R.id.main_img_splash)).getChildCount() > 0);
            show(splash, "start-splash");
            Intent[] next = new Intent[1];
            // The assignment inside the condition keeps the intent, because getNextStartedActivity
            // removes it from the queue when it reads it.
            TestSupport.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
            show(main, "start-main-opened");
            main.findViewById(R.id.navigation_shucheng).performClick();
            TestSupport.idleUntil(() -> {
                for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                    // Only the child managers of added fragments are searched, one level below the
                    // activity's own fragments.
                    for (Fragment page : f.isAdded() ? f.getChildFragmentManager().getFragments() : java.util.List.<Fragment>of()) {
                        if (page instanceof ShuchengPageFragment && ((ShuchengPageFragment) page).recyclerView != null
                                && ((ShuchengPageFragment) page).recyclerView.getAdapter() != null
                                && ((ShuchengPageFragment) page).recyclerView.getAdapter().getItemCount() > 1) {
                            return true;
                        }
                    }
                }
                return false;
            });
            show(main, "start-main-shucheng");
        }

        private static void show(Activity activity, String name) throws IOException {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the scrolls and animations end
            View root = activity.getWindow().getDecorView();
            // Measuring and laying out at exactly 720x1280 sizes the window without a real
            // display, so draw fills the whole bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Quality 100 is given, though PNG is lossless; the file is overwritten on each
                // run.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + activity.getClass().getSimpleName() + " (" + png + ")");
        }
    }
}
