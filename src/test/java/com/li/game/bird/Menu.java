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
        // Runs the work posted during startup before a test touches the menu.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The first row, down the middle of the menu, where the item says it is hit; -1 if none. */
    static int rowOf(SelectActivity activity, BiPredicate<Integer, Integer> item) {
        SelectView view = activity.findViewById(R.id.selectViewId);
        // Steps down the middle 4 px at a time; the first hit is the item's top edge.
        for (int y = 0; y < view.getHeight(); y += 4) {
            if (item.test(view.getWidth() / 2, y)) {
                return y;
            }
        }
        return -1;
    }

    static void tap(SelectActivity activity, BiPredicate<Integer, Integer> item) {
        int y = rowOf(activity, item);
        if (y < 0) {
            throw new AssertionError("item not on screen");
        }
        View view = activity.findViewById(R.id.selectViewId);
        // 8 px below the first hit row, so the tap lands inside the item rather than on its edge.
        touch(view, view.getWidth() / 2, y + 8);
    }

    static void touch(View view, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down then up at the same point, as a tap, then the looper runs what the tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
