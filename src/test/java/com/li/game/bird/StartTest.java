/*
 * Starts the select menu and checks the order of its items by row, the loading dialog's
 * five-second life, the background music, and the stars of a full stamina. ShadowMediaPlayer gets
 * a media info provider and a create listener before the activity starts, so each player the menu
 * creates is collected and can be asked whether it plays.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.media.MediaPlayer;

import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.ui.dialog.LoadingDialog;
import com.li.game.bird.ui.view.BodyView;
import com.li.game.bird.ui.view.SelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsMenuStaminaLoadingDialogAndPlaysMusic() {
        List<MediaPlayer> players = new ArrayList<>();
        // An empty MediaInfo for any data source lets ShadowMediaPlayer accept whatever source the
        // game sets.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        SelectActivity activity = Menu.start();
        SelectView selectView = activity.findViewById(R.id.selectViewId);
        int level = Menu.rowOf(activity, selectView::isOnLevelItem);
        int play = Menu.rowOf(activity, selectView::isOnPlayItem);
        int share = Menu.rowOf(activity, selectView::isOnShareAppItem);
        int rateUs = Menu.rowOf(activity, selectView::isOnRateUsItem);
        // The rows must run from top to bottom: level, play, share, rate us, with the level item
        // below row 0.
        assertTrue(0 < level && level < play && play < share && share < rateUs);

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        // At 4900 ms the dialog still shows; 100 ms more, reaching 5000 ms, dismisses it.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertTrue(loading.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(loading.isShowing());

        // Exactly one player is created, and it is playing.
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // Three stamina points: the three star slots are lit.
        BodyView bodyView = activity.findViewById(R.id.bodyViewId);
        assertEquals("***", Host.stars(bodyView));
    }
}
