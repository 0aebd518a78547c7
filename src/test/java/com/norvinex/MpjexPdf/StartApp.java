/*
 * Runs the app's launcher activity under Robolectric, prints every visible non-empty text in its
 * window and in any open dialog, then saves a PNG of the window. The test method does all the
 * work; main only wraps it in JUnitCore so the same run can be started as a plain program.
 */
package com.norvinex.MpjexPdf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The start command (README): launches the app as Android does, through the manifest's
 * application and launcher activity under Robolectric, prints the texts on the screen and writes
 * a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h800dp")
public class StartApp {
    /**
     * The exit status is 0 only when the test passed and 1 otherwise, so a calling script can
     * check the result.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains tasks posted to the main looper during setup, so whatever is shown after launch
        // is on screen before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== Screen of " + activity.getClass().getSimpleName() + " (" + activity.getApplication().getClass().getSimpleName() + ")");
        printTexts(screen);
        // A dialog has its own window, so its views are not under the activity's decor view and
        // are walked separately.
        if (activity.activeDialog != null && activity.activeDialog.getDialog() != null) {
            System.out.println("== Dialog");
            printTexts(activity.activeDialog.getDialog().getWindow().getDecorView());
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
