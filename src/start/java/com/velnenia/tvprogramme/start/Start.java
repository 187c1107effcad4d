/*
 * Runs the nested Launch class through JUnitCore from a plain main method, prints each failure's
 * header and stack trace, and exits with 0 or 1. Launch depends on a fixed order of steps. The
 * server runs before the activity is built so the first requests can be answered. The main looper
 * is then pumped in 50 ms steps, first until the list has rows and then for a further fixed
 * stretch. Only after that is the decor view drawn and its view tree walked for texts. The server
 * is stopped however the run ends.
 */
package com.velnenia.tvprogramme.start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.tvprogramme.MainActivity;
import com.velnenia.tvprogramme.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.GuideServer;

/**
 * Starts the app as its users do, with Robolectric as its host: the stand-in server is started,
 * MainActivity is launched, the main looper runs until the channel list has loaded, then a
 * screenshot is written to target/screenshot.png and the texts on the screen are printed.
 */
public final class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTestHeader());
            System.err.println(failure.getTrace());
        }
        // The exit status lets a calling script tell a clean run (0) from any failure (1).
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics makes draw() produce real pixels in the bitmap. The qualifiers fix the
     * window size, which becomes the screenshot's width and height.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w400dp-h700dp")
    public static final class Launch {

        @Test
        public void launch() throws Exception {
            GuideServer server = GuideServer.start();
            try {
                MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
                ListView list = activity.findViewById(R.id.listView);
                // The limit is wall-clock time. Each pass idles the looper and sleeps 50 ms, so
                // the loop makes roughly 400 passes at most before failing.
                long deadline = System.currentTimeMillis() + 20000;
                // The list is filled after /channels and then /on_air have answered.
                while (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
                    if (System.currentTimeMillis() > deadline) {
                        throw new AssertionError("the channel list did not load");
                    }
                    idle(50);
                }
                // Gives the logos time to arrive and be drawn.
                for (int i = 0; i < 20; i++) {
                    // Twenty passes of 50 ms add about one second of looper work and sleeping.
                    idle(50);
                }
                View root = activity.getWindow().getDecorView();
                // The bitmap matches the decor view's laid-out size, which the view already has
                // after setup().visible().
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File("target/screenshot.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument of 100 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Screenshot: " + file.getAbsolutePath());
                printTexts(root);
            } finally {
                // This runs even when loading times out, so the server is stopped before main
                // reaches System.exit.
                server.stop();
            }
        }

        private static void idle(long millis) throws InterruptedException {
            // Runs every task queued on the paused main looper, then sleeps so other threads can
            // post results for the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(millis);
        }

        private static void printTexts(View view) {
            // INVISIBLE and GONE views are skipped together with their whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    System.out.println(text);
                }
            }
            // Depth-first in child index order, so texts print in the order of the view tree.
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
