/*
 * Launches MainActivity under Robolectric with native graphics on a 360x640 dp xhdpi screen and
 * lets queued work run. It then leaves behind, for a person to inspect, the visible texts on
 * standard output and an image file of the window. It makes no assertions, so it fails only if
 * start-up itself throws.
 */
package com.LanbeDor.certifytipsters;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.LanbeDor.certifytipsters.gui_code.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: mvn -q test -Dtest=StartApp [-Dfirestore.seed=FILE].
 * Prints the texts the visible window shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Running AsyncTask work inline on the calling thread means background loads complete
        // while the looper is idled, instead of being left pending.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Several idle passes let callbacks that post further main-thread work run as well; a
        // single pass would leave that work queued.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        // Creating or drawing the bitmap can throw, e.g. for a window of zero width or height; the
        // error is printed instead of failing the run.
        try {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window picture: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no window picture: " + e);
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view skips its whole subtree, so texts inside hidden containers are
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
