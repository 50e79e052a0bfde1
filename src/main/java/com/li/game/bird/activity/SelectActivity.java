/*
 * Start screen of the game. onCreate hands LoadMoreGameTask to EventPoolManager, stores the screen
 * size in Constant, sets up bitmaps, fonts, sounds and preferences, and loads a banner ad and an
 * interstitial. Taps on SelectView are hit-tested to open the game dialog, the clear-record
 * dialog, a share sheet or the more-games list, and a tap on BodyView opens the body dialog.
 * Dialog choices come back as result strings through three DialogListener objects, which call
 * startGame, addBody or clearRecord. startGame spends one body through BodyManager before
 * launching GameActivity, and opens BodyDialog instead when no body can be spent.
 */
package com.li.game.bird.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.li.game.bird.R;
import com.li.game.bird.domain.AppConfig;
import com.li.game.bird.domain.Constant;
import com.li.game.bird.manager.ActivityManager;
import com.li.game.bird.manager.BitmapManager;
import com.li.game.bird.manager.BodyManager;
import com.li.game.bird.manager.EventPoolManager;
import com.li.game.bird.manager.ResourceManager;
import com.li.game.bird.task.LoadMoreGameTask;
import com.li.game.bird.ui.dialog.BodyDialog;
import com.li.game.bird.ui.dialog.ClearDialog;
import com.li.game.bird.ui.dialog.DialogListener;
import com.li.game.bird.ui.dialog.GameDialog;
import com.li.game.bird.ui.dialog.LoadingDialog;
import com.li.game.bird.ui.view.BodyView;
import com.li.game.bird.ui.view.SelectView;
import com.li.game.bird.util.ShareFileUtils;
import com.li.game.bird.util.SoundPoolUtils;

public class SelectActivity extends AppCompatActivity implements
        View.OnTouchListener, View.OnClickListener {

    private SelectView selectView;
    private BodyView bodyView;

    /**
     * Coordinates of the press-down. A tap counts only when the release lands on the same integer
     * pixel.
     */
    private int startX;
    private int startY;

    /**
     * Sound clips handed to SoundPoolUtils in onCreate.
     */
    private int[] soundArr = new int[]{R.raw.jump,R.raw.lose,R.raw.ok};
    private Dialog bodyDialog;
    private Dialog gameDialog;
    private Dialog clearDialog;

    /**
     * Public static so other classes can use them once onCreate has run. They stay null before
     * that.
     */
    public static Typeface gameFace;
    public static Typeface textFace;

    private long mExitTime;
    /**
     * Static, so the loading dialog appears only on the first onCreate in the process. Later
     * instances skip it.
     */
    private static boolean isLoad = true;


    private Handler handler = new Handler();
    private Dialog loadingDialog;  

    private PublisherAdView mAdView;

    private static PublisherInterstitialAd mInterstitialAd;
    private boolean mAdIsLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        EventPoolManager.getInstance().executeTask(new LoadMoreGameTask(this.getResources()));

        ActivityManager.getInstance().addActivity(this);

        // These static setups run ahead of setContentView. Anything the inflated views read from
        // Constant, ShareFileUtils or BitmapManager is therefore already set.
        ShareFileUtils.setContext(this);
        SoundPoolUtils.setContext(this,  soundArr);
        // Screen size in pixels, stored in Constant's static fields for the rest of the game.
        Constant.SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        Constant.SCREEN_HEIGHT = getResources().getDisplayMetrics().heightPixels;

        BitmapManager.getInstance().setContext(this);
        BitmapManager.getInstance().init();

        gameFace = Typeface.createFromAsset(getAssets(),"fonts/kmurka.ttf"); 
        textFace = Typeface.createFromAsset(getAssets(),"fonts/Manly_Man.ttf");  

        setContentView(R.layout.activity_select);

        selectView = findViewById(R.id.selectViewId);
        selectView.setOnTouchListener(this);
        bodyView = findViewById(R.id.bodyViewId);  
        bodyView.setOnClickListener(this);

        // Background music starts on every onCreate.
        SoundPoolUtils.playMedia(R.raw.backmusic);

        // 在你的activity或fragment的视图层次结构中找到PublisherAdView
        mAdView = findViewById(R.id.ad_banner_view);
        // 发布者广告请求 
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        // 启动一个通用广告请求加载到横幅广告
        mAdView.loadAd(adRequest);


        // Same scheme as in GameActivity: the static ad is rebuilt only when it is absent or not
        // loaded, and onAdClosed queues the next load.
        if (mInterstitialAd == null || !mInterstitialAd.isLoaded()) {
            mInterstitialAd = new PublisherInterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.inters_ad_unit_id));
            mInterstitialAd.setAdListener(new AdListener() {
              @Override
              public void onAdClosed() {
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


        if(isLoad) {
            isLoad = false;
            loadingDialog = new LoadingDialog(this);  
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();  
            // Touching outside does not dismiss the dialog. loadingTask dismisses it after 5000
            // ms.
            handler.postDelayed(loadingTask,5000L);  
        }

    }
    /**
     * Sends a request only when none is pending and no ad is ready.
     */
    private void prepareAd() {
        if (!mAdIsLoading && !mInterstitialAd.isLoaded()) {
            mAdIsLoading = true;
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Unlike the GameActivity version, this one does not start a load when no ad is ready. Nothing
     * is shown and addBody carries on.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Checks isShowing first, so a dialog that is already gone is left alone.
     */
    private Runnable loadingTask = new Runnable() {

        @Override
        public void run() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();  
            } 

        }

    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            startX = (int)event.getX();
            startY = (int)event.getY();
            break;
        }
        case MotionEvent.ACTION_UP:{
            int x = (int)event.getX();
            int y = (int)event.getY();
            // Down and up must match exactly, so a drag of even one pixel is ignored. The hit
            // tests run in order and the first match wins.
            if(x==startX && y==startY) {
                if(selectView.isOnLevelItem(x, y)) { 
                    gameDialog = new GameDialog(this, R.style.dialog, R.layout.game_dialog, 
                                    gameDialogListener,Constant.SELECT_UI,0);
                    gameDialog.show();
                } else if(selectView.isOnPlayItem(x, y)) {
                    clearDialog = new ClearDialog(this, R.style.dialog, R.layout.clear_dialog,
                              clearDialogListener);
                    clearDialog.show();
                } else if(selectView.isOnShareAppItem(x, y)) {
                    // When no config for this app is available, the share tap does nothing.
                    AppConfig appConfig = ResourceManager.getInstance().getThisAppConfig();
                    if(appConfig != null) {
                        String appName = appConfig.getAppName();
                        String appUrl = appConfig.getAppUrl();
                        // The #1 and #2 markers in the shareContent text are replaced by the app
                        // name and the app URL.
                        String shareContent = getString(R.string.shareContent).replaceAll("#1", appName).replaceAll("#2", appUrl);
                        Intent sendIntent = new Intent();  
                        sendIntent.setAction(Intent.ACTION_SEND);  
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);  
                        sendIntent.setType("text/plain");  
                        try {
                            // With no app able to receive the share, the exception is swallowed.
                            startActivity(sendIntent);
                        } catch (Exception e) {
                        }
                    }
                } else if(selectView.isOnRateUsItem(x, y)) {
                    // Opens the more-games list only when ResourceManager reports it should be
                    // shown. Otherwise the tap does nothing.
                    if(ResourceManager.getInstance().isShowMoreGame()) {
                        Intent intent = new Intent(this,MoreGameActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
                        startActivity(intent);
                    } 
                }
            }
        }
        default:
            break;
        }
        return true;
    }

    /**
     * Shows the interstitial if one is ready, then refills both the stored body count and the
     * view's display.
     */
    private void addBody() {
        showInterstitial();
        BodyManager.getInstance().addFullBody();
        bodyView.addFullBodys();
    }


    private void startGame() {
        // Spends a body before launching GameActivity. When none is left, BodyDialog is shown
        // instead.
        boolean result = BodyManager.getInstance().decreaseBody();
        if(result) {
            Intent intent = new Intent(this,GameActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            startActivity(intent);
        } else {
            bodyDialog = new BodyDialog(SelectActivity.this, R.style.dialog, 
                    R.layout.body_dialog, bodyDialogListener);
            bodyDialog.show();

        }
    }

    /**
     * Null or blank results are ignored. A refill calls addBody, and a start calls startGame.
     */
    private DialogListener bodyDialogListener = new DialogListener(){

        @Override
        public void handlerResult(String result) {
            if(result !=  null && !"".equals(result.trim())) {
                if(Constant.OP_ADD_BODY.equals(result)) {
                    addBody();
                } else if(Constant.OP_START_GAME.equals(result)) {
                    startGame();
                } 

            }

        } 
    };

    /**
     * Only OP_START_GAME acts. Any other result closes the dialog without effect.
     */
    private DialogListener gameDialogListener = new DialogListener(){

        @Override
        public void handlerResult(String result) {
            if(result !=  null && !"".equals(result.trim())) {
                if(Constant.OP_START_GAME.equals(result)) {
                    startGame();
                } 

            }

        } 
    };

    /**
     * Only OP_CLEAR_RECORD resets the best score.
     */
    private DialogListener clearDialogListener = new DialogListener(){

        @Override
        public void handlerResult(String result) {
            if(result !=  null && !"".equals(result.trim())) {
                if(Constant.OP_CLEAR_RECORD.equals(result)) {
                    clearRecord();
                } 

            }

        } 
    };

    /**
     * The "clear_record" choice from ClearDialog lands here: the best score goes back to 0.
     */
    private void clearRecord() {
        ShareFileUtils.setInt(Constant.TOP_FLAG, 0);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch(viewId){
        // A tap on BodyView opens the body dialog however many bodies remain.
        case R.id.bodyViewId : {
            bodyDialog = new BodyDialog(SelectActivity.this, R.style.dialog, 
                    R.layout.body_dialog, bodyDialogListener);
            bodyDialog.show();
            break;
        }
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
            // Two back presses within 2000 ms end the process. A single press only shows the toast
            // and stamps mExitTime.
            if ((System.currentTimeMillis() - mExitTime) > 2000L) {
                Toast.makeText(this, getResources().getString(R.string.sureExitGame), Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
                ActivityManager.getInstance().finishActivitys();
            }
            result = true;
        } else {
            // Keys other than back keep their default handling.
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onResume() {  
        super.onResume();
        // Resumes the banner when the screen comes back, provided onCreate has set it.
        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
