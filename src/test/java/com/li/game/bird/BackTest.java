/*
 * Checks the two-press back rule. On the menu, the first back is consumed with a toast and nothing
 * closes. In the game, a first back shows a toast and a second one starts SelectActivity and
 * finishes the game.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.li.game.bird.activity.GameActivity;
import com.li.game.bird.activity.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackTest {

    /**
     * A single down event is shared by every call; it goes straight to onKeyDown, so no key
     * dispatch and no up event are involved.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void backOnTheMenuAsksFirst() {
        SelectActivity menu = Menu.start();
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void backTwiceInTheGameReturnsToTheMenu() {
        Menu.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals("Press back again to end the game", ShadowToast.getTextOfLatestToast());
        assertFalse(game.isFinishing());

        game.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // The shadow records the intents passed to startActivity; this takes the oldest one not
        // yet read, or null if there is none.
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(game.isFinishing());
    }
}
