/*
 * Seeds a best score of 42 and opens the clear dialog by tapping the menu where isOnPlayItem hits.
 * Cancel and the close control must keep the score, while the confirm button sets it to 0, which
 * the reopened dialog then shows.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.ui.dialog.ClearDialog;
import com.li.game.bird.ui.view.SelectView;
import com.li.game.bird.util.ShareFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BestScoreTest {

    /**
     * Each call taps again and fails unless the newest dialog is a ClearDialog.
     */
    private Dialog openClearDialog(SelectActivity menu) {
        SelectView selectView = menu.findViewById(R.id.selectViewId);
        Menu.tap(menu, selectView::isOnPlayItem);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ClearDialog);
        return dialog;
    }

    private String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dClearTextId)).getText().toString();
    }

    @Test
    public void sureClearsTheBestScoreCancelAndCloseKeepIt() {
        SelectActivity menu = Menu.start();
        ShareFileUtils.setInt("top_flag", 42);

        Dialog dialog = openClearDialog(menu);
        assertEquals("Best score: 42. Clear it?", text(dialog));
        dialog.findViewById(R.id.dClearCancelButtonId).performClick();
        dialog = openClearDialog(menu);
        dialog.findViewById(R.id.dClearCloseId).performClick();
        // With a default of 0, a result of 42 can only come from the stored value.
        assertEquals(42, ShareFileUtils.getInt("top_flag", 0));

        dialog = openClearDialog(menu);
        dialog.findViewById(R.id.dClearSureButtonId).performClick();
        // The default here is -1, so reading 0 proves a 0 was written, not that the key was
        // removed.
        assertEquals(0, ShareFileUtils.getInt("top_flag", -1));
        assertEquals("Best score: 0. Clear it?", text(openClearDialog(menu)));
    }
}
