/*
 * Checks BodyManager's stamina points, at most three, and the refill clock kept under BODY_TIME,
 * along with how BodyView and BodyDialog show them. The tests write OWN_BODY_VALUE and BODY_TIME
 * through ShareFileUtils to put the clock at chosen moments before getNowTime. They then call
 * BodyView.countTimeDown directly or let the main looper tick. One point returns for each whole
 * five minutes since BODY_TIME, and the countdown reads as the time left to the next point
 * followed by "+1", or empty when full.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.manager.BodyManager;
import com.li.game.bird.ui.dialog.BodyDialog;
import com.li.game.bird.ui.view.BodyView;
import com.li.game.bird.util.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StaminaTest {

    private final BodyManager body = BodyManager.getInstance();

    private String countdown(BodyView bodyView) {
        // Reads BodyView's private countdown text.
        return Host.field(BodyView.class, bodyView, "timeDownText");
    }

    @Test
    public void aSpentPointComesBackAfterFiveMinutes() {
        Menu.start();
        assertTrue(body.decreaseBody());
        // A fresh menu is started so that its BodyView reads the two points left after the spend.
        SelectActivity menu = Menu.start();
        BodyView bodyView = menu.findViewById(R.id.bodyViewId);
        assertEquals("**-", Host.stars(bodyView));
        ShadowLooper.idleMainLooper();
        // Just after the spend, less than five minutes but more than 4:50 remain.
        assertTrue(countdown(bodyView).matches("04:5\\d \\+1"));

        // Five minutes since the point was spent: the next tick brings it back.
        ShareFileUtils.setLong(BodyManager.BODY_TIME, body.getNowTime() - 5 * 60 * 1000L);
        // Advancing one second lets the view's tick run against the moved clock.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, body.getOwnBodyValue());
        assertEquals("", countdown(bodyView));
        assertEquals("***", Host.stars(bodyView));
    }

    @Test
    public void bodyDialogRefillsWhenNotFull() {
        SelectActivity menu = Menu.start();
        body.decreaseBody();
        menu.findViewById(R.id.bodyViewId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BodyDialog);
        // The dialog shows points over the maximum, here 2/3 after one spend.
        assertEquals("2/3", ((TextView) dialog.findViewById(R.id.dBodyNumId)).getText().toString());
        dialog.findViewById(R.id.dBodyButtonId).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, body.getOwnBodyValue());

        menu.findViewById(R.id.bodyViewId).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // When full, the dialog turns into a "Play" prompt. Pressing it leaves the points at 3 and
        // starts no activity.
        assertEquals("Stamina is full", ((TextView) dialog.findViewById(R.id.dBodyTitleId)).getText().toString());
        assertEquals("Play", ((TextView) dialog.findViewById(R.id.dBodyButtonId)).getText().toString());
        dialog.findViewById(R.id.dBodyButtonId).performClick();
        assertEquals(3, body.getOwnBodyValue());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void spendingRefillAndTimedIncreaseKeepTheRefillClock() {
        Menu.start();
        long now = body.getNowTime();
        assertTrue(body.decreaseBody());
        // The first spend from full starts the clock at the current time.
        assertTrue(body.getLastBodyTime() >= now);
        ShareFileUtils.setLong(BodyManager.BODY_TIME, 1);
        assertTrue(body.decreaseBody());
        assertTrue(body.decreaseBody());
        // Once the clock runs, further spends leave it where it was, here at 1.
        assertEquals(1, body.getLastBodyTime());
        // At zero, decreaseBody refuses and the value stays 0.
        assertFalse(body.decreaseBody());
        assertEquals(0, body.getOwnBodyValue());

        assertTrue(body.increaseBody(1));
        assertEquals(1, body.getOwnBodyValue());
        // Increasing from 0 restarts the clock at the current time instead of keeping 1.
        assertTrue(body.getLastBodyTime() >= now);
        assertTrue(body.increaseBody(5));
        // Adding 5 to 1 stops at the maximum of 3 and clears the clock to 0; adding while full
        // returns false.
        assertEquals(3, body.getOwnBodyValue());
        assertEquals(0, body.getLastBodyTime());
        assertFalse(body.increaseBody(1));

        body.decreaseBody();
        // addFullBody sets 3/3 and clears the clock.
        body.addFullBody();
        assertEquals("3/3", body.getBodyText());
        assertEquals(0, body.getLastBodyTime());
    }

    @Test
    public void countdownAddsPointsForWholeSpansAndStopsWhenFull() {
        SelectActivity menu = Menu.start();
        BodyView bodyView = menu.findViewById(R.id.bodyViewId);
        // When full there is nothing to count down: false, and the text is empty.
        assertFalse(bodyView.countTimeDown());
        assertEquals("", countdown(bodyView));

        long now = body.getNowTime();
        ShareFileUtils.setInt(BodyManager.OWN_BODY_VALUE, 0);
        // At 0 points with 11:20 gone, two whole five-minute spans give 2 points. 3:40 is left of
        // the third, and the expected 03:39 means the few milliseconds since now was read are
        // rounded down.
        ShareFileUtils.setLong(BodyManager.BODY_TIME, now - (11 * 60 + 20) * 1000L);
        assertTrue(bodyView.countTimeDown());
        assertEquals(2, body.getOwnBodyValue());
        assertEquals("03:39 +1", countdown(bodyView));

        ShareFileUtils.setLong(BodyManager.BODY_TIME, now - 5 * 60 * 1000L);
        // Exactly five minutes brings the third point. The count stops, returning false, and the
        // text is cleared.
        assertFalse(bodyView.countTimeDown());
        assertEquals(3, body.getOwnBodyValue());
        assertEquals("", countdown(bodyView));
    }
}
