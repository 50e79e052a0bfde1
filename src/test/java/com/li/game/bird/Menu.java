package com.li.game.bird;

import android.view.MotionEvent;
import android.view.View;

import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.ui.view.SelectView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BiPredicate;

/** Drives the menu as a user does: starts SelectActivity and taps its items. */
final class Menu {

    private Menu() {
    }

    static SelectActivity start() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the middle of the first row where the item says it is hit. */
    static void tap(SelectActivity activity, BiPredicate<Integer, Integer> item) {
        SelectView view = activity.findViewById(R.id.selectViewId);
        int x = view.getWidth() / 2;
        for (int y = 0; y < view.getHeight(); y += 4) {
            if (item.test(x, y)) {
                touch(view, x, y + 8);
                return;
            }
        }
        throw new AssertionError("item not on screen");
    }

    static void touch(View view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
