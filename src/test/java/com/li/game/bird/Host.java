package com.li.game.bird;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.li.game.bird.domain.Constant;
import com.li.game.bird.ui.view.BodyView;
import com.li.game.bird.util.SoundPoolUtils;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the tests read off the host: waits on the game's threads, sounds, private state. */
final class Host {

    private Host() {
    }

    /** Runs the main looper until the condition holds, while the game's threads go on. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for at most 10 s.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // What the game's threads post to the main thread runs only when the looper is idled
            // here.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    static MotionEvent down() {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    static boolean played(int sound) {
        // The pool is static, hence the null owner.
        SoundPool pool = field(SoundPoolUtils.class, null, "soundPool");
        return Shadows.shadowOf(pool).wasResourcePlayed(sound);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            // Unchecked: a wrong T fails with ClassCastException at the caller, and an unknown
            // name with AssertionError here.
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Draws the stamina view as the screen does and tells which of the three stars are lit. */
    static String stars(BodyView bodyView) {
        Bitmap bitmap = Bitmap.createBitmap(bodyView.getWidth(), bodyView.getHeight(), Bitmap.Config.ARGB_8888);
        bodyView.draw(new Canvas(bitmap));
        // Mirrors the view's drawing: a cell is a tenth of the screen width, a star slot a fifth
        // of a cell, stars in slots 0, 2 and 4. E.g. width 1080: cell 108, slot 21.
        int gridSize = Constant.SCREEN_WIDTH / 10;
        int starSize = gridSize / 5;
        StringBuilder lit = new StringBuilder();
        for (int slot = 0; slot < 5; slot += 2) {
            int pixel = bitmap.getPixel(gridSize / 10 + slot * starSize + starSize / 2, gridSize / 10 + gridSize + starSize / 2);
            // Only this exact opaque colour counts as lit.
            lit.append(pixel == 0xFFFFC107 ? '*' : '-');
        }
        return lit.toString();
    }
}
