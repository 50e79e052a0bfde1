package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;

import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.domain.Constant;
import com.li.game.bird.ui.dialog.LoadingDialog;
import com.li.game.bird.ui.view.BodyView;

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
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        SelectActivity activity = Menu.start();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertTrue(loading.isShowing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(loading.isShowing());

        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());

        // Three stamina points: the three star slots are lit.
        BodyView bodyView = activity.findViewById(R.id.bodyViewId);
        Bitmap bitmap = Bitmap.createBitmap(bodyView.getWidth(), bodyView.getHeight(), Bitmap.Config.ARGB_8888);
        bodyView.draw(new Canvas(bitmap));
        int gridSize = Constant.SCREEN_WIDTH / 10;
        int starSize = gridSize / 5;
        for (int slot = 0; slot < 5; slot += 2) {
            int x = gridSize / 10 + slot * starSize + starSize / 2;
            int y = gridSize / 10 + gridSize + starSize / 2;
            assertEquals(0xFFFFC107, bitmap.getPixel(x, y));
        }
    }
}
