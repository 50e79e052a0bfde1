/*
 * Drives a round from the menu to its result. openGame taps the level item, presses the game
 * dialog's button, and builds a GameActivity from the intent that was started. The tests check
 * that entering a level spends a stamina point or offers a refill, that taps play a round to its
 * result dialog, and that the result dialog shows the score and the best kept under "top_flag".
 * Stamina and the best score are written straight through ShareFileUtils to reach the cases where
 * they are zero or set.
 */
package com.li.game.bird;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.li.game.bird.activity.GameActivity;
import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.manager.BodyManager;
import com.li.game.bird.ui.dialog.BodyDialog;
import com.li.game.bird.ui.dialog.GameDialog;
import com.li.game.bird.ui.dialog.WinGameDialog;
import com.li.game.bird.ui.view.GameView;
import com.li.game.bird.ui.view.SelectView;
import com.li.game.bird.util.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {

    private GameActivity openGame() {
        SelectActivity menu = Menu.start();
        SelectView selectView = menu.findViewById(R.id.selectViewId);
        Menu.tap(menu, selectView::isOnLevelItem);
        // getLatestDialog is the dialog shown last, so the level tap must have opened the
        // GameDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameDialog);
        dialog.findViewById(R.id.dGameButtonId).performClick();
        // getNextStartedActivity removes the recorded intent, so a later call sees only activities
        // started after this one.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume, so its views exist on return.
        return Robolectric.buildActivity(GameActivity.class, next).setup().get();
    }

    @Test
    public void levelItemSpendsAPointOrOffersARefill() {
        openGame();
        // From a full three points, entering the game spends one, leaving 2.
        assertEquals(2, BodyManager.getInstance().getOwnBodyValue());

        // With no point left, the same path must not start the game.
        ShareFileUtils.setInt(BodyManager.OWN_BODY_VALUE, 0);
        SelectActivity menu = Menu.start();
        SelectView selectView = menu.findViewById(R.id.selectViewId);
        Menu.tap(menu, selectView::isOnLevelItem);
        ShadowDialog.getLatestDialog().findViewById(R.id.dGameButtonId).performClick();
        // The refill dialog appears in place of the game, and no activity is started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BodyDialog);
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void playARoundToItsResult() throws Exception {
        GameActivity game = openGame();
        GameView gameView = game.findViewById(R.id.gameViewId);
        // Touches are sent only once GameView's private bird field is set, meaning the round has
        // begun.
        Host.waitFor(() -> Host.field(GameView.class, gameView, "bird") != null);

        game.onTouchEvent(Host.down());
        // Two taps are expected to play the jump sound and, in the end, the lose sound and the
        // result dialog.
        game.onTouchEvent(Host.down());
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof WinGameDialog);
        assertTrue(Host.played(R.raw.jump));
        assertTrue(Host.played(R.raw.lose));
    }

    /**
     * Idles the looper so the dialog posted by gameOver is shown, then returns its record and best
     * texts, in that order.
     */
    private String[] result() {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WinGameDialog);
        return new String[] {
                ((TextView) dialog.findViewById(R.id.wdGameRecordContent)).getText().toString(),
                ((TextView) dialog.findViewById(R.id.wdGameTopContent)).getText().toString()};
    }

    @Test
    public void resultKeepsTheBestAndStartsAgainOrRefills() {
        GameActivity game = openGame();
        // The stored best is set to 9 so that a score of 12 beats it; both fields then show 12 and
        // the best is saved as 12.
        ShareFileUtils.setInt("top_flag", 9);
        game.gameOver(12);
        assertArrayEquals(new String[] {"12", "12"}, result());
        assertEquals(12, ShareFileUtils.getInt("top_flag", 0));
        // Starting again spends a point: 2 after openGame, then 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.wdGameStartButtonId).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, BodyManager.getInstance().getOwnBodyValue());

        game.gameOver(12);
        // A score equal to the best keeps 12 in both fields, and a lower 3 shows only as the
        // record.
        assertArrayEquals(new String[] {"12", "12"}, result());
        game.gameOver(3);
        assertArrayEquals(new String[] {"3", "12"}, result());
        assertEquals(12, ShareFileUtils.getInt("top_flag", 0));

        // No point left: the start button offers the refill, which also starts the round.
        ShareFileUtils.setInt(BodyManager.OWN_BODY_VALUE, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.wdGameStartButtonId).performClick();
        ShadowLooper.idleMainLooper();
        Dialog refill = ShadowDialog.getLatestDialog();
        assertTrue(refill instanceof BodyDialog);
        // The refill brings the points to 3 and starts the round, which spends one, hence 2.
        refill.findViewById(R.id.dBodyButtonId).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, BodyManager.getInstance().getOwnBodyValue());
        // The round restarts inside the same GameActivity; no new activity is started.
        assertNull(shadowOf(game).getNextStartedActivity());

        game.gameOver(0);
        ShadowLooper.idleMainLooper();
        // Closing the result dialog leaves the game for the SelectActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.wdGameCloseId).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
