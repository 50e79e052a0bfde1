/*
 * Resolves the launcher activity from the package manager's launch intent instead of naming a
 * class, builds it through setup, and captures the screen before and after five seconds of
 * main-looper time. saveScreen renders the window's decor view into a bitmap. When the latest
 * dialog is showing, it dims that bitmap and draws the dialog centred on top, then writes the
 * result as a PNG.
 */
package com.li.game.bird;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.li.game.bird.stubs.ResourceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game under Robolectric as the launcher would, with the resource server's replacement
 * running, and saves the screen as target/screens/start.png (with the loading dialog) and
 * target/screens/menu.png (5 s later).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        ResourceServer server = ResourceServer.start(new File("stubs/server"));
        // The host plays any sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.li.game.bird");
        // Reflection turns the launch intent's class name into a class, so the run follows
        // whatever activity the manifest marks as the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        saveScreen(activity, "start.png");
        // Advances the paused main looper's clock by five seconds and runs every task that falls
        // due, so the second picture shows the later screen.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        saveScreen(activity, "menu.png");
        server.stop();
    }

    /** Draws the activity's window and, over it, the dialog that shows, into target/screens. */
    public static File saveScreen(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.drawARGB(128, 0, 0, 0);
            // Example: a 1080 × 1920 window and a 600 × 400 dialog translate the canvas by (240,
            // 760).
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f,
                    (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
        return file;
    }
}
