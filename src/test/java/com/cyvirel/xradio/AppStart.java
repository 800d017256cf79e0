/*
 * Launches the stub API and the app, then dumps the screen. After the background loads settle, it
 * prints the visible texts of the view tree, with radio names indented. It also prints the latest
 * toast, if one was shown. The decor view is then drawn into a bitmap with native graphics and
 * saved as a PNG.
 */
package com.cyvirel.xradio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fdmclassic.radio.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The README's start, not part of the test run: starts the stub radio API and the app under
 * Robolectric, prints what the screen shows and saves it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // A null key makes the stub accept the key from the app's settings.
        HttpServer server = AppHost.startStub(null, Paths.get("stubs/radios.json"));
        try {
            // setup() takes the activity through create, start and resume, which starts its first
            // load.
            XMultiRadioMainActivity activity = Robolectric.buildActivity(XMultiRadioMainActivity.class).setup().get();
            // Lets the background request and the UI updates it posts finish before the screen is
            // read.
            AppHost.settle();
            View screen = activity.getWindow().getDecorView();
            System.out.println("=== What the screen shows ===");
            print(screen);
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // The bitmap takes the decor view's measured size after layout.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        } finally {
            // Stopping in finally frees the stub's port even when a step throws.
            server.stop(0);
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Radio names are indented below their genre.
            System.out.println((view.getId() == R.id.tv_radio_name ? "    " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
