/*
 * Checks where dismissing dialogs leads. On the menu, closing or cancelling the level dialog and
 * closing the stamina dialog start nothing and leave stamina alone. In the game, two paths return
 * to SelectActivity: cancelling the result dialog, and closing the stamina dialog reached from the
 * result dialog's start button when no stamina is left.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.li.game.bird.activity.GameActivity;
import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.manager.BodyManager;
import com.li.game.bird.ui.dialog.BodyDialog;
import com.li.game.bird.ui.dialog.GameDialog;
import com.li.game.bird.ui.dialog.WinGameDialog;
import com.li.game.bird.ui.view.SelectView;
import com.li.game.bird.util.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void onTheMenuClosingOrBackingOutOfADialogDoesNothing() {
        SelectActivity menu = Menu.start();
        SelectView selectView = menu.findViewById(R.id.selectViewId);
        Menu.tap(menu, selectView::isOnLevelItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameDialog);
        dialog.findViewById(R.id.dGameCloseId).performClick();
        Menu.tap(menu, selectView::isOnLevelItem);
        ShadowDialog.getLatestDialog().cancel();

        // One unit is spent before the stamina view is tapped; the later check of 2 proves that
        // neither the tap nor the close changed it again.
        BodyManager.getInstance().decreaseBody();
        menu.findViewById(R.id.bodyViewId).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BodyDialog);
        dialog.findViewById(R.id.dBodyCloseId).performClick();
        // Lets any work queued by the close click run before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(2, BodyManager.getInstance().getOwnBodyValue());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Idles the looper before reading, so work queued by the dismissal has already run.
     */
    private void assertBackOnTheMenu(GameActivity game) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void inTheGameAnyOtherResultLeavesForTheMenu() {
        Menu.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.gameOver(4);
        // The result dialog can only be found after the main looper has run.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WinGameDialog);
        dialog.cancel();
        assertBackOnTheMenu(game);

        // Stamina is zeroed directly in the preferences under BodyManager's key, so pressing start
        // cannot spend any and brings up the stamina dialog instead.
        ShareFileUtils.setInt(BodyManager.OWN_BODY_VALUE, 0);
        game.gameOver(4);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.wdGameStartButtonId).performClick();
        ShadowLooper.idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BodyDialog);
        dialog.findViewById(R.id.dBodyCloseId).performClick();
        assertBackOnTheMenu(game);
        // Going back to the menu this way neither refills nor spends stamina.
        assertEquals(0, BodyManager.getInstance().getOwnBodyValue());
    }
}
