/*
 * Starts TestSupport's server, then builds MainActivity through setup and visible and idles the
 * main looper so posted work has run. The decor view is then read twice: once as a text dump and
 * once drawn into a bitmap. The dump walks visible views and indents only under labelled views.
 * The bitmap is saved as PNG to the app.screenshot system property, or target/main-activity.png
 * when that is unset.
 */
package com.zaldefen.videodownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.zaldefen.videodownloader.ui.activities.MainActivity;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a suite test (no *Test suffix): does the host's part of starting the app. It starts the stand-in
 * server, launches MainActivity under Robolectric, prints what the screen shows and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        // Called before the activity is built, so whatever it starts already exists during the
        // activity's setup.
        TestSupport.server();
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Runs queued main-thread work so the dump and the drawing see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        System.out.println("Screen: " + a.getClass().getSimpleName() + " \"" + a.getTitle() + "\"");
        print(root, 1);
        // Uses the decor view's laid-out size. A width or height of 0 would make createBitmap
        // throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String out = System.getProperty("app.screenshot", "target/main-activity.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out + " " + root.getWidth() + "x" + root.getHeight());
    }

    /** Prints the visible texts and clickable views, indented by depth. */
    private static void print(View v, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Button is tested before TextView because Button extends it. Other clickable views print
        // as "tile", and everything else is unlabelled.
        String kind = v instanceof Button ? "button" : v instanceof TextView ? "text" : v.isClickable() ? "tile" : null;
        if (kind != null) {
            String text = v instanceof TextView ? ((TextView) v).getText().toString() : describe(v);
            System.out.println("  ".repeat(depth) + "[" + kind + "] " + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children go one level deeper only below a printed view, so unlabelled containers add
            // no indentation.
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), kind == null ? depth : depth + 1);
        }
    }

    private static String describe(View v) {
        CharSequence d = v.getContentDescription();
        if (d != null) return d.toString();
        // Without a content description, uses the view's id resource name, or its class name when
        // it has no id.
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }
}
