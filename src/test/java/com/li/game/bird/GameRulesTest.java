/*
 * Exercises the game's rules directly on its objects while a real GameView, built through
 * GameActivity after the menu, takes the scores and state changes. Private state (the bird's y,
 * the view's state and score) is read by reflection through Host.field, and sounds are checked on
 * the shadowed SoundPool. The tests cover several rules: the bird's rise and fall, which contacts
 * end a round, catching bottles and where they reappear, the cells' clockwise patrol, and a
 * speed-up that grows with the score and resets when a round ends.
 */
package com.li.game.bird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.li.game.bird.activity.GameActivity;
import com.li.game.bird.domain.Constant;
import com.li.game.bird.domain.game.Bird;
import com.li.game.bird.domain.game.Bottle;
import com.li.game.bird.domain.game.GameObject;
import com.li.game.bird.domain.game.GameObjectMap;
import com.li.game.bird.manager.BitmapManager;
import com.li.game.bird.ui.view.GameView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    private GameView gameView;
    private int grid;
    private int birdX;

    @Before
    public void openGame() throws Exception {
        Menu.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        gameView = game.findViewById(R.id.gameViewId);
        // The bird field is filled only after setup returns, so the test polls for it before using
        // the view.
        Host.waitFor(() -> Host.field(GameView.class, gameView, "bird") != null);
        grid = Constant.GRID_HEIGHT;
        // Centres a bird one cell wide: with a 1000 px screen and a 100 px grid, x = 500 - 50 =
        // 450.
        birdX = Constant.SCREEN_WIDTH / 2 - grid / 2;
    }

    private int y(Bird bird) {
        return Host.field(Bird.class, bird, "y");
    }

    private int state() {
        return Host.field(GameView.class, gameView, "gameState");
    }

    private int score() {
        return Host.field(GameView.class, gameView, "winScore");
    }

    @Test
    public void birdRisesTwoCellsOnATapAndFallsHalfACellATick() {
        // A fresh bird starts out rising. With a 100 px grid, the first move lifts it from 900 to
        // 700 and the next lets it fall to 750. After setBirdDirection it rises to 550.
        Bird bird = new Bird(birdX, 900, R.drawable.bird);
        bird.move();
        assertEquals(900 - 2 * grid, y(bird));
        bird.move();
        assertEquals(900 - 2 * grid + grid / 2, y(bird));
        bird.setBirdDirection();
        bird.move();
        assertEquals(900 - 4 * grid + grid / 2, y(bird));
    }

    @Test
    public void onlyCellsOnTheTopAndBottomRowsAndTheScreenBottomEndTheRound() {
        GameObjectMap map = new GameObjectMap();
        // Offset by half a cell, this top-row cell overlaps the bird's column by half.
        map.getGameObjectList().add(new GameObject(0, birdX + grid / 2, Constant.mTop, Constant.DIRECTION_RIGHT, 4));
        map.getGameObjectList().add(new GameObject(1, Constant.mLeft, Constant.mBottom, Constant.DIRECTION_LEFT, 4));
        map.getGameObjectList().add(new GameObject(2, Constant.mRight, Constant.mTop + 2 * grid, Constant.DIRECTION_DOWN, 4));

        // Inside the ring, beside a cell on the right side, and on the bottom row clear of its cell.
        new Bird(birdX, Constant.mTop + 2 * grid, R.drawable.bird).collideWithGameObjects(gameView, map);
        new Bird(birdX, Constant.mBottom + grid / 2, R.drawable.bird).collideWithGameObjects(gameView, map);
        // A bird exactly at the screen's height is still in play; only a y one past it, tried
        // below, ends the round.
        new Bird(birdX, Constant.SCREEN_HEIGHT, R.drawable.bird).collideWithGameObjects(gameView, map);
        assertEquals(Constant.GAME_STATE_START, state());
        assertFalse(Host.played(R.raw.lose));

        // Half a cell above mTop, the bird overlaps the top-row cell by half in both directions.
        new Bird(birdX, Constant.mTop - grid / 2, R.drawable.bird).collideWithGameObjects(gameView, map);
        assertEquals(Constant.GAME_STATE_END, state());
        assertTrue(Host.played(R.raw.lose));

        gameView.setGameState(Constant.GAME_STATE_START);
        new Bird(birdX, Constant.SCREEN_HEIGHT + 1, R.drawable.bird).collideWithGameObjects(gameView, map);
        assertEquals(Constant.GAME_STATE_END, state());
    }

    @Test
    public void aBottleScoresOnceAndMovesOutOfTheRing() {
        Bottle bottle = new Bottle(birdX, 1000);
        Bird bird = new Bird(birdX, 1000 - grid / 2, R.drawable.bird);
        bird.collideWithBottle(gameView, bottle);
        // The second call scores nothing, because the first catch moved the bottle out of reach.
        bird.collideWithBottle(gameView, bottle);
        assertEquals(1, score());
        assertTrue(Host.played(R.raw.ok));
        int y = bottle.getY();
        assertTrue(y < Constant.mTop || (y >= Constant.mBottom && y < Constant.SCREEN_HEIGHT - grid));

        for (int i = 0; i < 200; i++) {
            y = BitmapManager.getInstance().getBottleY();
            // && binds tighter than ||, so y must lie either in [0, mTop) or in [mBottom,
            // SCREEN_HEIGHT - grid).
            assertTrue(y >= 0 && y < Constant.mTop || y >= Constant.mBottom && y < Constant.SCREEN_HEIGHT - grid);
        }
    }

    @Test
    public void fullOverlapsCountAsCatchesAndHits() {
        new Bird(birdX, 1000, R.drawable.bird).collideWithBottle(gameView, new Bottle(birdX, 1000));
        assertEquals(1, score());

        GameObjectMap map = new GameObjectMap();
        map.getGameObjectList().add(new GameObject(0, birdX, Constant.mTop, Constant.DIRECTION_RIGHT, 4));
        // Here the overlap is full on x and half on y; in the next case it is full on y and half
        // on x.
        new Bird(birdX, Constant.mTop - grid / 2, R.drawable.bird).collideWithGameObjects(gameView, map);
        assertEquals(Constant.GAME_STATE_END, state());

        gameView.setGameState(Constant.GAME_STATE_START);
        map.getGameObjectList().set(0, new GameObject(0, birdX + grid / 2, Constant.mBottom, Constant.DIRECTION_LEFT, 4));
        new Bird(birdX, Constant.mBottom, R.drawable.bird).collideWithGameObjects(gameView, map);
        assertEquals(Constant.GAME_STATE_END, state());
    }

    @Test
    public void cellsPatrolClockwiseAndSnapAtTheCorners() {
        int[][] starts = {
                {Constant.mRight - 2, Constant.mTop, Constant.DIRECTION_RIGHT},
                {Constant.mRight, Constant.mBottom - 2, Constant.DIRECTION_DOWN},
                {Constant.mLeft + 2, Constant.mBottom, Constant.DIRECTION_LEFT},
                {Constant.mLeft, Constant.mTop + 2, Constant.DIRECTION_UP}};
        int[][] corners = {
                {Constant.mRight, Constant.mTop}, {Constant.mRight, Constant.mBottom},
                {Constant.mLeft, Constant.mBottom}, {Constant.mLeft, Constant.mTop}};
        int[][] next = {
                {Constant.mRight, Constant.mTop + 4}, {Constant.mRight - 4, Constant.mBottom},
                {Constant.mLeft, Constant.mBottom - 4}, {Constant.mLeft + 4, Constant.mTop}};
        // Example: a cell at mRight - 2 heading right with speed 4 would reach mRight + 2, but it
        // stops on mRight, then turns and moves 4 down to mTop + 4. The other sides repeat this
        // clockwise.
        for (int i = 0; i < 4; i++) {
            GameObject cell = new GameObject(0, starts[i][0], starts[i][1], starts[i][2], 4);
            cell.move();
            assertEquals(corners[i][0], cell.getX());
            assertEquals(corners[i][1], cell.getY());
            cell.move();
            assertEquals(next[i][0], cell.getX());
            assertEquals(next[i][1], cell.getY());
        }
    }

    @Test
    public void cellsSpeedUpEveryTenPointsUntilTheRoundEnds() {
        for (int i = 1; i <= 20; i++) {
            gameView.addScore();
            // This is integer division: scores 1 to 9 give 1, 10 to 19 give 2, and 20 gives 3.
            assertEquals(1 + i / 10, Constant.SPEED_SEED);
        }
        GameObject cell = new GameObject(0, Constant.mLeft, Constant.mTop, Constant.DIRECTION_RIGHT, 4);
        cell.move();
        // Each step is speed times SPEED_SEED: 4 × 3 = 12.
        assertEquals(Constant.mLeft + 12, cell.getX());

        gameView.setGameState(Constant.GAME_STATE_END);
        // run is called on the test thread with the state at END; the results dialog can only be
        // found after the main looper idles.
        gameView.run();
        ShadowLooper.idleMainLooper();
        // SPEED_SEED is static, so ending a round must set it back to 1, or the next round would
        // start at the higher speed.
        assertEquals(1, Constant.SPEED_SEED);
        assertEquals(Constant.GAME_STATE_START, state());
        assertEquals("20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.wdGameRecordContent)).getText().toString());
    }
}
