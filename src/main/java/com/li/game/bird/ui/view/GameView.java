/*
 * Runs the bird game on a SurfaceView, where each call to run draws one frame from the current
 * state and then advances the game logic. EventPoolManager runs it once when the surface is
 * created, which draws the ready screen and creates the map, bird and bottle. The first touch
 * switches the state to running and schedules run every 100 ms under taskName. Once the state
 * turns to end, the next tick cancels that schedule and draws a final frame. It then clears all
 * objects, resets speed and state, and reports the score to GameActivity.
 */
package com.li.game.bird.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.li.game.bird.R;
import com.li.game.bird.activity.GameActivity;
import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.domain.Constant;
import com.li.game.bird.domain.game.Bird;
import com.li.game.bird.domain.game.Bottle;
import com.li.game.bird.domain.game.GameObjectMap;
import com.li.game.bird.manager.BitmapManager;
import com.li.game.bird.manager.EventPoolManager;
import com.li.game.bird.util.SoundPoolUtils;

import java.util.concurrent.TimeUnit;

public class GameView extends SurfaceView implements Runnable,
        SurfaceHolder.Callback {

    /**
     * Key used both to schedule and to cancel the repeating frame task.
     */
    private String taskName = "GameView";

    private SurfaceHolder mHolder;

    Paint gamePaint = null;

    // 1: ready, 2: playing, 3: game over
    private volatile int gameState = Constant.GAME_STATE_START;

    /**
     * Created lazily while the state is ready and set back to null when a game ends.
     */
    private GameObjectMap gameObjectMap = null;
    private Bird bird = null;
    private Bottle bottle = null;

    private GameActivity gameActivity;

    /**
     * Points scored in the current game; raised by addScore and zeroed after gameOver reports it.
     */
    private int winScore = 0;

    public GameView(Context context) {
        super(context);
        init(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHolder = getHolder();
        mHolder.addCallback(this);

        gamePaint = new Paint();
        gamePaint.setAntiAlias(true);
        int color = context.getResources().getColor(R.color.selectItemColor);
        gamePaint.setColor(color);
        gamePaint.setTextSize(Constant.GRID_HEIGHT * 2);
        gamePaint.setTextAlign(Paint.Align.LEFT);
        gamePaint.setTypeface(SelectActivity.textFace);
    }

    public void setGameActivity(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startTask();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Drawing comes before logic, so each frame shows positions from before this tick's move. Any
     * exception ends the tick quietly, and finally posts a locked canvas so the surface is not
     * left locked.
     */
    @Override
    public void run() {
        Canvas mCanvas = null;
        try {
            mCanvas = mHolder.lockCanvas(null);
            drawGameObjects(mCanvas, gamePaint);
            handleLogic();
        } catch (Exception e) {
            return;
        } finally {
            if (mCanvas != null) {
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }

    }

    private void handleLogic() {
        switch (gameState) {
            case Constant.GAME_STATE_RUNNING:
                if (gameObjectMap != null) {
                    gameObjectMap.move();
                }
                if (bird != null) {
                    bird.move();
                }
                if (bird != null) {
                    // The view is passed in so that a collision can change gameState; the recheck
                    // below skips the bottle test once the game has ended.
                    bird.collideWithGameObjects(this, gameObjectMap);
                }
                if (gameState != Constant.GAME_STATE_END && bottle != null
                        && bird != null) {
                    bird.collideWithBottle(this, bottle);
                }
                break;
            // Reached in the same tick in which drawGameObjects cancelled the schedule, and resets
            // the view to the ready state. gameActivity must have been set through setGameActivity
            // before this point.
            case Constant.GAME_STATE_END:
                gameObjectMap.clearGameObjects();
                gameObjectMap = null;
                bottle = null;
                bird = null;
                gameState = Constant.GAME_STATE_START;
                // SPEED_SEED is global, so it must be reset here or the next game starts at the
                // raised speed.
                Constant.SPEED_SEED = 1;
                gameActivity.gameOver(winScore);
                // Zeroed only after gameOver has received the final score.
                winScore = 0;
                break;
            default:

                break;
        }
    }

    /**
     * Objects are created only in the ready state. The white fill and the score are drawn before
     * the map, bird and bottle, so those appear on top.
     */
    private void drawGameObjects(Canvas mCanvas, Paint mPaint) {
        switch (gameState) {
            case Constant.GAME_STATE_START:
                if (gameObjectMap == null) {
                    gameObjectMap = new GameObjectMap();
                    gameObjectMap.init();
                }
                if (bird == null) {
                    bird = BitmapManager.getInstance().createBird();
                }
                if (bottle == null) {
                    bottle = BitmapManager.getInstance().createBottle();
                }
                break;
            case Constant.GAME_STATE_END:
                System.out.println(gameState + "----------gameOver");
                this.cancelTask();// 游戏结束时关闭定时器
                break;

            default:
                break;
        }
        mCanvas.drawColor(Color.WHITE);
        drawScore(mCanvas);

        if (gameObjectMap != null) {
            gameObjectMap.draw(mCanvas, mPaint);
        }
        if (bird != null) {
            bird.draw(mCanvas, mPaint);
        }
        if (bottle != null) {
            bottle.draw(mCanvas, mPaint);
        }
    }

    public void cancelTask() {
        EventPoolManager.getInstance().cancelTask(taskName);
    }

    public void startTask() {
        EventPoolManager.getInstance().executeTask(this);
    }

    /**
     * Draws the score left-aligned near the top-left corner, offset down from Constant.mLeft by
     * half the text height.
     */
    private void drawScore(Canvas mCanvas) {
        int x = Constant.mLeft - 20;
        int y = (heightText(gamePaint) / 2) + Constant.mLeft;
        mCanvas.drawText(winScore + "", x, y, gamePaint);
    }

    private int heightText(Paint mPaint) {
        return (int) (mPaint.descent() - mPaint.ascent());
    }

    public void setGameState(int state) {
        this.gameState = state;
    }

    /**
     * Every ADD_SPEED_SCORE points raise the global speed; with a value of 5, scores 5, 10 and 15
     * each add one.
     */
    public void addScore() {
        winScore++;
        if (winScore % Constant.ADD_SPEED_SCORE == 0) {
            Constant.SPEED_SEED++;
        }
    }

    /**
     * The state is set to running before scheduling, so the first tick, delayed 0 ms, already runs
     * the move logic. Touches in other states are ignored.
     */
    public void doTouchEvent() {
        switch (gameState) {
            case Constant.GAME_STATE_START:
                gameState = Constant.GAME_STATE_RUNNING;
                EventPoolManager.getInstance().executeScheduleTask(taskName, this,
                        0, 100, TimeUnit.MILLISECONDS);
                break;
            case Constant.GAME_STATE_RUNNING:
                // While running, each touch plays the jump sound and turns the bird.
                SoundPoolUtils.playSound(R.raw.jump);
                bird.setBirdDirection();
                break;
            default:
                break;
        }
    }

    /**
     * lockCanvas returns null when the surface is unavailable, and the clear is skipped in that
     * case.
     */
    public void drawClear() {
        Canvas mCanvas = mHolder.lockCanvas();
        if (mCanvas != null) {
            // 此处更新界面
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mHolder.unlockCanvasAndPost(mCanvas);
        }
    }

}
