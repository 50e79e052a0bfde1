/*
 * Shows a body icon, a row of stars for the bodies owned, and a countdown to the next one, all
 * sized from the screen width at construction. BodyManager supplies the counts and times. onDraw
 * starts timeRunTask on its first pass, and the task calls countTimeDown once a second. Each call
 * may credit earned bodies and rewrites timeDownText until no more are needed. addFullBodys
 * re-arms the flag so that the next draw restarts the loop.
 */
package com.li.game.bird.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.li.game.bird.R;
import com.li.game.bird.domain.Constant;
import com.li.game.bird.manager.BodyManager;

public class BodyView extends View {

    private int gridNumX = BodyManager.BODY_VIEW_SIZE;
    private int gridSize;
    private int starNum = BodyManager.BODY_GRID_NUM;
    private int starSize;
    private int intervalSize;
    private int iconStartX;
    private int iconEndX;
    private int iconStartY;
    private int iconEndY;
    private Drawable iconDrawable;

    private Drawable starOnDrawable;
    private Drawable starOffDrawable;
    private int timeRectStartX;
    private int timeRectEndX;
    private int timeRectStartY;
    private int timeRectEndY;
    private int timeTextStartX;
    private int timeTextStartY;

    private int timeTextSize;

    private int countTextSize;

    private int textColor;
    private int rectTextColor;
    private int ADD_TIME_MIN = BodyManager.ADD_BODY_TIME;
    private int MAX_BODY_VALUE = BodyManager.BODY_MAX_VALUE;


    private Context context;
    private int mWidth;
    private int mHeight;
    /**
     * Read once at construction, so Constant.SCREEN_WIDTH must already hold the screen width;
     * every size below is derived from it.
     */
    private int width = Constant.SCREEN_WIDTH;

    Paint paint = null;
    Paint borderPaint = null;

    public BodyView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Ignores the parent's measure specs and always reports the size fixed in initLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * The paint must exist before initLayout runs, because initLayout measures text with it.
     */
    private void init() {
        iconDrawable = context.getResources().getDrawable(R.drawable.body_icon);
        starOnDrawable = context.getResources().getDrawable(R.drawable.star_on);
        starOffDrawable = context.getResources().getDrawable(R.drawable.star_off);
        textColor = context.getResources().getColor(R.color.gameTextColor);
        rectTextColor = Color.WHITE;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.WHITE);
        initLayout();
    }

    /**
     * For example, with gridSize 200 and starNum 5, starSize is 40 and intervalSize is 20, so the
     * view is 220 wide, the icon spans (20,20) to (220,220), and the star row spans y 220 to 260.
     */
    private void initLayout() {
        gridSize = width / gridNumX;
        starSize = gridSize / starNum;
        intervalSize = gridSize / 10;
        mWidth = gridSize + intervalSize;
        iconStartX = intervalSize;
        iconStartY = intervalSize;
        iconEndX = iconStartX + gridSize;
        iconEndY = iconStartY + gridSize;
        timeRectStartX = intervalSize;
        timeRectStartY = iconEndY;
        timeRectEndX = timeRectStartX + gridSize;
        timeRectEndY = timeRectStartY + starSize;
        timeTextStartX = intervalSize + gridSize / 2;
        timeTextStartY = timeRectEndY;

        // The text is sized so the widest string, "00:00 +1", fits in one cell. Those strings are
        // declared further down, but field initializers run before the constructor body calls
        // init, so they are already set.
        timeTextSize = calTimeTextSize(timeDownFormatText1 + timeDownFormatText2);
        paint.setTextSize(timeTextSize);
        // Reserves two text-line heights below the star row.
        int textHeight = 2 * heightText(paint);
        mHeight = gridSize + starSize + textHeight;
    }

    /**
     * Returns the largest size whose text still fits in gridSize. The loop never ends if
     * measureText keeps returning 0.
     */
    private int calTimeTextSize(String msg) {
        int size = 0;
        do {
            size++;
            paint.setTextSize(size);
            int tWidth = (int) paint.measureText(msg);
            if (tWidth > gridSize) {
                return size - 1;
            }
        } while (true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIconDrawable(canvas);
        drawTimeRect(canvas);
        drawTimeText(canvas);
        // The flag is cleared before posting so later redraws do not start a second task.
        // postDelayed with 0 runs the task on the UI thread after this draw.
        if (isTimeDown) {
            isTimeDown = false;
            postDelayed(timeRunTask, 0);
        }
    }

    private void drawIconDrawable(Canvas canvas) {
        iconDrawable.setBounds(iconStartX, iconStartY, iconEndX, iconEndY);
        iconDrawable.draw(canvas);
    }

    /**
     * Stars go only in odd slots, leaving a one-star gap between them, and the first count drawn
     * stars are on. With starNum 5 and count 2, slots 1 and 3 are on and slot 5 is off.
     */
    private void drawTimeRect(Canvas canvas) {
        int count = BodyManager.getInstance().getOwnBodyValue();
        for (int i = 1; i <= starNum; i++) {
            if (i % 2 == 0) {
                continue;
            }
            int sX = timeRectStartX + (i - 1) * starSize;
            int sY = timeRectStartY;
            int eX = sX + starSize;
            int eY = sY + starSize;
            if (count > 0) {
                starOnDrawable.setBounds(sX, sY, eX, eY);
                starOnDrawable.draw(canvas);
            } else {
                starOffDrawable.setBounds(sX, sY, eX, eY);
                starOffDrawable.draw(canvas);
            }
            // Decremented only for drawn slots, since even slots skip this through continue.
            count--;
        }
    }

    private void drawTimeText(Canvas canvas) {
        paint.setTextSize(timeTextSize);
        paint.setColor(textColor);
        int h = heightText(paint);
        // The baseline sits one line height below the star row, so the text hangs just under it.
        canvas.drawText(timeDownText, timeTextStartX, timeTextStartY + h,
                paint);
    }

    /**
     * Full line height (descent minus the negative ascent) at the paint's current text size.
     */
    private int heightText(Paint mPaint) {
        return (int) (mPaint.descent() - mPaint.ascent());
    }

    /**
     * Written by onDraw and addFullBodys and read on each draw; volatile so a write from another
     * thread is seen.
     */
    private volatile boolean isTimeDown = true;
    /**
     * An empty string means no countdown is shown.
     */
    private volatile String timeDownText = "";
    private String timeDownFormatText1 = "00:00";
    private String timeDownFormatText2 = " +1";

    /**
     * Returns true while another body is still pending, which tells timeRunTask to run again in a
     * second; returns false once BodyManager needs none.
     */
    public boolean countTimeDown() {

        boolean isNeed = BodyManager.getInstance().isNeedAddBody();
        if (!isNeed) {
            timeDownText = "";
            return false;
        }

        long bodyTime = BodyManager.getInstance().getLastBodyTime();
        long nowTime = BodyManager.getInstance().getNowTime();
        // A stored time of zero is treated as starting now, so the elapsed time is zero.
        if (bodyTime == 0) {
            bodyTime = nowTime;
        }

        // Example: with 11 minutes 20 seconds elapsed, leftAllTime is 680 and waitUnit is 300.
        // That gives addCount 2 and leftTime 80, so 219 is shown as "03:39".
        long leftAllTime = (nowTime - bodyTime) / 1000;
        long waitUnit = ADD_TIME_MIN * 60;
        long addCount = leftAllTime / waitUnit;
        long leftTime = leftAllTime % waitUnit;
        // Each full waitUnit that has passed earns one body; if that fills the supply, the
        // countdown stops here.
        if (addCount > 0) {
            boolean isSucc = BodyManager.getInstance().increaseBody(
                    (int) addCount);
            if (isSucc && !BodyManager.getInstance().isNeedAddBody()) {
                timeDownText = "";
                return false;
            }
        }
        int showTime = (int) (waitUnit - leftTime);
        showTime--;

        // Minutes and seconds are zero-padded to two digits before the " +1" suffix is added, so
        // 65 seconds gives "01:05 +1".
        StringBuffer sb = new StringBuffer();

        int min = showTime / 60;
        if (min < 10) {
            sb.append("0").append(min);
        } else {
            sb.append(min);
        }
        sb.append(":");
        int sec = showTime % 60;
        if (sec < 10) {
            sb.append("0").append(sec);
        } else {
            sb.append(sec);
        }

        sb.append(timeDownFormatText2);
        timeDownText = sb.toString();
        return true;
    }

    /**
     * Re-arms the first-draw flag and blanks the text, so the invalidated draw starts timeRunTask
     * again.
     */
    public void addFullBodys() {
        this.isTimeDown = true;
        timeDownText = "";
        invalidate();
    }

    /**
     * Runs on the UI thread through postDelayed. It invalidates even on its last pass so that the
     * cleared text is drawn.
     */
    private Runnable timeRunTask = new Runnable() {

        @Override
        public void run() {
            if (countTimeDown()) {
                postDelayed(this, 1000);
            }
            invalidate();
        }

    };

}
