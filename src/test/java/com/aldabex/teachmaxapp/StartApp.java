/*
 * Starts Backend, resolves which activity the manifest marks as launcher and builds it through its
 * lifecycle, then idles the main looper so its first screen settles. The visible view tree is
 * printed depth-first and the window is drawn into a PNG under target/screenshots. NATIVE graphics
 * mode lets drawing the decor view produce real pixels, and no assertion is made.
 */
package com.aldabex.teachmaxapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start command (README), not part of the test run: starts the backend stand-in, launches the
 * manifest's launcher activity, prints the text on its screen and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to this package, resolves to the activity
        // the manifest lists as launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.name;
        // asSubclass checks the resolved class is an Activity before Robolectric builds it with
        // the launch intent.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        // 100 rounds of idling with 10 ms sleeps give about a second for work posted to the main
        // looper to reach the screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher);
        print(root);
        // The bitmap takes the laid-out decor view's size; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/screenshots if it
        // is absent.
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE skips its whole subtree. EditText is
     * tested before TextView because it is one, and prints as [hint] text even when empty, while
     * other TextViews print only when they hold text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
