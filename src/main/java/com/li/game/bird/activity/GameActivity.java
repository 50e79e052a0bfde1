/*
 * Hosts one game round in a GameView and routes each outcome through a single Handler keyed by
 * message codes: 1 goes back to SelectActivity, 2 starts another round, 3 refills bodies and then
 * starts, and 4 records the score and shows the end-of-round dialog. gameOver posts code 4, and
 * the two DialogListener objects turn dialog choices into codes 1, 2 or 3. Starting a round spends
 * one body through BodyManager. When none is left, a BodyDialog offers a refill instead of
 * starting. An interstitial ad, held in a static field shared by all instances, is loaded in
 * onCreate and shown after a refill.
 */
package com.li.game.bird.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.li.game.bird.R;
import com.li.game.bird.domain.Constant;
import com.li.game.bird.manager.BodyManager;
import com.li.game.bird.ui.dialog.BodyDialog;
import com.li.game.bird.ui.dialog.DialogListener;
import com.li.game.bird.ui.dialog.WinGameDialog;
import com.li.game.bird.ui.view.GameView;
import com.li.game.bird.util.ShareFileUtils;

public class GameActivity extends AppCompatActivity {

    private Dialog winDialog;
    private Dialog bodyDialog ;
    private GameView gameView;

    private long mExitTime;

    /**
     * Static, so an ad that has already loaded outlives this activity instance. onCreate replaces
     * it only when it is absent or not yet loaded.
     */
    private static PublisherInterstitialAd mInterstitialAd;
    /**
     * Stops prepareAd from sending a second load request while one is pending. Both onAdLoaded and
     * onAdFailedToLoad clear it.
     */
    private boolean mAdIsLoading;

    /**
     * Listeners and gameOver send messages here instead of acting directly. The work therefore
     * runs on the looper of the thread that built the activity, whatever thread sent the message.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                turnActivity();
            } else if(msg.what == 2) {
                startGame();
            } else if(msg.what == 3) {
                addBody();
            }
            else if(msg.what == 4) {
                // msg.obj holds the score boxed by gameOver, and the cast unboxes it.
                int gameScore = (Integer)msg.obj;
                int top = ShareFileUtils.getInt(Constant.TOP_FLAG, 0);
                
                // Only a strictly higher score replaces the stored best. With a stored 12, a score
                // of 15 saves and shows 15, while a score of 12 leaves 12.
                if(gameScore > top) {
                    top =gameScore;
                    ShareFileUtils.setInt(Constant.TOP_FLAG, gameScore);
                }
                
                winDialog = new WinGameDialog(GameActivity.this, R.style.dialog, 
                                R.layout.win_game_dialog, gameDialogListener,gameScore,top);
                winDialog.show();
            }

        }

    };

    /**
     * Any result other than OP_START_GAME, null included, maps to code 1 and leaves for the select
     * screen.
     */
    private DialogListener gameDialogListener = new DialogListener(){

        @Override
        public void handlerResult(String result) {
            Message msg = new Message();
            msg.what = 1;
            if(result != null && Constant.OP_START_GAME.equals(result)) {
                msg.what = 2;
            } 
            handler.sendMessage(msg);

        }

    };

    /**
     * The refill choice maps to code 3. Any other result, null included, maps to code 1.
     */
    private DialogListener bodyDialogListener = new DialogListener(){

        @Override
        public void handlerResult(String result) {
            Message msg = new Message();
            msg.what = 1;
            if(result != null && Constant.OP_ADD_BODY.equals(result)) {
                msg.what = 3;
            } 
            handler.sendMessage(msg);

        } 
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        gameView = findViewById(R.id.gameViewId);
        gameView.setGameActivity(this);

        // A new ad object is built only when none exists or the existing one has not loaded. An ad
        // already loaded by an earlier instance is kept together with its listener.
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            mInterstitialAd = new PublisherInterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.inters_ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
              @Override
              public void onAdClosed() {
                // Reloads as soon as the ad closes, so the next showInterstitial can find one
                // ready.
                prepareAd();
              }

              @Override
              public void onAdLoaded() {
                mAdIsLoading = false;
              }

              @Override
              public void onAdFailedToLoad(int errorCode) {
                mAdIsLoading = false;
              }
            });

            prepareAd();
        }
         
    }
    
    /**
     * Loads only when no request is pending and no ad is ready. It relies on mInterstitialAd being
     * non-null, which onCreate ensures.
     */
    private void prepareAd() {
        if (!mAdIsLoading && !mInterstitialAd.isLoaded()) {
            mAdIsLoading = true;
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * When nothing is ready, it starts a load instead, so a later call can show the ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            prepareAd();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only ACTION_DOWN is forwarded to the view. Moves and releases are still consumed by
        // returning true.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            gameView.doTouchEvent();
            break;
        }
        default:
            break;
        }

        return true;

    }

    /**
     * The refill must come before startGame, because startGame spends a body and would otherwise
     * open the body dialog again.
     */
    private void addBody() {
        BodyManager.getInstance().addFullBody();
        startGame();

        showInterstitial();
    }

    /**
     * Stops the view's task before leaving. FLAG_ACTIVITY_CLEAR_TOP brings an existing
     * SelectActivity to the front and removes the activities above it in the task.
     */
    private void turnActivity() {
        gameView.cancelTask();
        Intent toMainIntent = new Intent(this, SelectActivity.class);  
        toMainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
        startActivity(toMainIntent);  
    }

    private void startGame() {
        // When decreaseBody returns false, the round does not start and BodyDialog offers a
        // refill. Any exception while starting is printed and then ignored.
        boolean result = BodyManager.getInstance().decreaseBody();
        try {
            if (result) {
                gameView.startTask();
            } else {
                bodyDialog = new BodyDialog(GameActivity.this, R.style.dialog, 
                                R.layout.body_dialog, bodyDialogListener);
                bodyDialog.show();

            }
        } catch(Exception ex) {
            System.out.println("----------------"+ex.getMessage());
        }
    }

    /**
     * Posting hands the score to the handler, so the dialog is built on the handler's thread
     * whichever thread calls this.
     */
    public void gameOver(int score) {  
        Message msg = new Message();
        msg.what = 4;
        msg.obj = score;
        handler.sendMessage(msg);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {   
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
            // The game ends only after two back presses within 2000 ms. Presses at 0 and 1500 ms
            // leave the game, while presses at 0 and 2500 ms just show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000L) {
                Toast.makeText(this, getResources().getString(R.string.sureEndGame), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                turnActivity();
                super.onBackPressed();
            }
            result = true;
        } else  {
            // Keys other than back keep their default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    

}
