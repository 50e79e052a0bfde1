/*
 * Draws the start menu: a title and four labelled items, each framed by a rounded outline, laid
 * out once from the screen size when the view is built. init loads colours, strings and paints,
 * then getLayout computes text sizes and baselines, stacking each item below the previous one.
 * onDraw only paints from those fields. The hit-test methods rebuild the same boxes from the same
 * fields, so any change to a box's bounds must be made in both its draw method and its hit-test
 * method.
 */
package com.li.game.bird.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.li.game.bird.R;
import com.li.game.bird.activity.SelectActivity;
import com.li.game.bird.domain.Constant;

public class SelectView extends View{

	/**
	 * Sets cellSize in getLayout, where the width is divided by CELL_NUMS + 1 and the height by
	 * CELL_NUMS + 3.
	 */
	int CELL_NUMS = 6;

	Paint paint = new Paint();
	Paint borderPaint = new Paint();

	private int cellSize = 0;//每个小格大小
	private int gridWidth = 0;//格线宽度

	private int startingX;//游戏界面的开始x
	private int endingX;//游戏界面的结束x
	private int startingY;//游戏界面的开始y
	private int endingY;//游戏界面的结束y
	private int middleX;//游戏界面的中间x
	/**
	 * Horizontal padding of each item box beyond the level text, on both sides.
	 */
	private int spaceWidth = 100;//间距x
	/**
	 * Downward shift of each box, measured from one text height above the baseline.
	 */
	private int spaceHeight = 40;//间距y
	/**
	 * Corner radius of the item boxes.
	 */
	private int coreSize = 30;
    private int homeStartX;
    private int homeStartY;

	private float textSize;
	private float levelWidth;
	private float levelHeight;
	private float moreGameWidth;
	private float linkWidth;
	private float playWidth;
	private float shareAppWidth;
	private float rateUsWidth;

	private float gameNameTextSize;
    private float gameNameWidth;
    private float gameNameHeight;
    private int gameNameStartX;
    private int gameNameStartY;
    private int gameY;
    private String gameNameText;

    private float bigTextSize;
	private float playHeight;
	private float shareAppHeight;
	private float rateUsHeight;

	private int levelStartX;
	private int levelStartY;
	private int levelY;
	private String levelText;

	private int playStartX;
	private int playStartY;
	private int playY;
    private String playText;

	private int shareAppStartX;
	private int shareAppStartY;
	private int shareAppY;
    private String shareAppText;

	private int rateUsStartX;
	private int rateUsStartY;
    private int rateUsY;
    private String rateUsText;


	private int textColor;
	private int bgColor;



	Resources resources;

	public SelectView(Context context) {
		super(context);
		init(context);
	}

	public SelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void initViewInfo() {
		getLayout(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
	}


	/**
	 * The background colour is set in init and painted by View before this method runs. Items are
	 * drawn top to bottom, in the order getLayout stacked them.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		drawBgPic(canvas);

		drawGameNameText(canvas);

		drawLevelText(canvas);

		drawPlayText(canvas);

		drawShareAppText(canvas);

		drawRateUsText(canvas);

	}

    private void drawPlayText(Canvas canvas) {
		// Every item box takes its left and right edges from the level text, so all boxes are
		// equally wide whatever the label lengths.
		RectF rectF = new RectF(levelStartX - spaceWidth,
                playStartY - playHeight + spaceHeight, levelStartX + levelWidth
                + spaceWidth - 10, playStartY + spaceHeight);
		canvas.drawRoundRect(rectF, coreSize, coreSize, borderPaint);

        // Size and colour are set again because drawGameNameText uses a different size on the same
        // paint.
        paint.setTextSize(textSize);
        paint.setColor(textColor);

        drawCellText(canvas, playText, playStartX, playStartY);

    }

    private void drawRateUsText(Canvas canvas) {
		RectF rectF = new RectF(levelStartX - spaceWidth,
                rateUsStartY - rateUsHeight + spaceHeight, levelStartX + levelWidth
                + spaceWidth - 10, rateUsStartY + spaceHeight);
		canvas.drawRoundRect(rectF, coreSize, coreSize, borderPaint);

        paint.setTextSize(textSize);
        paint.setColor(textColor);

        drawCellText(canvas, rateUsText, rateUsStartX, rateUsStartY);

    }

    private void drawShareAppText(Canvas canvas) {
		RectF rectF = new RectF(levelStartX - spaceWidth,
                shareAppStartY - shareAppHeight + spaceHeight, levelStartX + levelWidth
                + spaceWidth - 10, shareAppStartY + spaceHeight);
		canvas.drawRoundRect(rectF, coreSize, coreSize, borderPaint);

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        drawCellText(canvas, shareAppText, shareAppStartX, shareAppStartY);

    }

    private void drawLevelText(Canvas canvas) {
		// The box spans from one text height above the baseline down to the baseline, both moved
		// down by spaceHeight; isOnLevelItem tests the same bounds.
		RectF rectF = new RectF(levelStartX - spaceWidth,
                levelStartY - levelHeight + spaceHeight, levelStartX + levelWidth
                + spaceWidth - 10, levelStartY + spaceHeight);
		canvas.drawRoundRect(rectF, coreSize, coreSize, borderPaint);

        paint.setColor(textColor);
        paint.setTextSize(textSize);
        drawCellText(canvas, levelText, levelStartX, levelStartY);

    }
    /**
     * The title has no box and uses its own size, fitted to the screen width in getLayout.
     */
    private void drawGameNameText(Canvas canvas) {

        //文字
        paint.setTextSize(gameNameTextSize);
        paint.setColor(textColor);

        drawCellText(canvas, gameNameText, gameNameStartX, gameNameStartY );


    }

	/**
	 * Sets the drawable's bounds before drawing, because a Drawable draws into its bounds.
	 */
	private void drawDrawable(Canvas canvas, Drawable draw, int startingX, int startingY, int endingX, int endingY){
		draw.setBounds(startingX, startingY, endingX,endingY);
		draw.draw(canvas);
	}

	/**
	 * sX is the left edge and sY the baseline, because getLayout leaves the paint left-aligned.
	 */
	private void drawCellText(Canvas canvas, String value, int sX, int sY){
		canvas.drawText(value, sX, sY,  paint);
	}

    private void drawBgPic(Canvas canvas) {

    }

	/**
	 * Shrinks the text so the number fits in 90% of a cell, without ever enlarging it. With
	 * textSize 124, cellSize 154 and a measured width of 200, the target is 138.6 and the size
	 * becomes about 85.9; a width under 138.6 keeps size 124. The method also switches the
	 * alignment to centre.
	 */
	private void setTextPaintInfo(int value){
        paint.setTextSize(textSize);
        float targetWidth = cellSize * 0.9f;
        float originTextWidth = paint.measureText(String.valueOf(value));
        float nowTextSize = textSize * targetWidth / Math.max(targetWidth, originTextWidth);
        paint.setTextSize(nowTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
	}

    /**
     * Worked for a 1080 x 1920 screen: cellSize is min(154, 213) = 154, gridWidth is 154 / 9 = 17,
     * and textSize is 154 - 30 = 124. startingX = 540 - 171 * 3 - 17 = 10, and that value anchors
     * the title row.
     */
    private void getLayout(int width, int height) {
		// 取参数中的最小值
		cellSize = Math.min(width / (CELL_NUMS + 1), height / (CELL_NUMS + 3));
		// 格线宽度
		gridWidth = cellSize
				/ (CELL_NUMS + 2 + 1);
		// 算出来界面中间x, y 位置
		int screenMiddleX = width / 2;
		int screenMiddleY = height / 2;
		middleX = screenMiddleX;

        bigTextSize = cellSize / 10;

		// 算出小格组成的大格的左上角坐标和右下角坐标
		double halfNumSquaresX = CELL_NUMS / 2.0;
		double halfNumSquaresY = CELL_NUMS / 2.0;
		// Bounds of a square of CELL_NUMS cells centred on the screen; of these, only startingX
		// feeds the layout below.
		startingX = (int) (screenMiddleX - (cellSize + gridWidth)
                * halfNumSquaresX - gridWidth);
		endingX = (int) (screenMiddleX + (cellSize + gridWidth)
                * halfNumSquaresX + gridWidth);
		startingY = (int) (screenMiddleY - (cellSize + gridWidth)
                * halfNumSquaresY - gridWidth);
		endingY = (int) (screenMiddleY + (cellSize + gridWidth)
                * halfNumSquaresY + gridWidth);
        homeStartX = startingX + gridWidth;
        homeStartY = startingX ;
        // set the text
		textSize = (cellSize - cellSize / 5);
        // Left alignment is required because each x below is the centre minus half the text width.
        paint.setTextAlign(Paint.Align.LEFT);

        // The title size is the first size whose width reaches the screen width minus 50.
        gameNameTextSize = getTextSize(gameNameText, paint, width);
        paint.setTextSize(gameNameTextSize);
        gameNameWidth = paint.measureText(gameNameText);
        gameNameHeight = heightText();
        gameNameStartX = (int) (middleX - gameNameWidth / 2);
        // The title's row line is startingX plus one cell, one grid line and the title's text
        // height. Each later row adds half a cell and its own text height to the row above.
        gameY = (int) (startingX + cellSize + gridWidth + gameNameHeight);
        // centerText is negative, so subtracting it lowers the baseline until the glyphs are
        // centred half a text height above the row line. With ascent -90 and descent 30,
        // centerText is -30, so a row line of 500 with a height of 120 gives a baseline of 470.
        gameNameStartY = (int) (gameY - gameNameHeight / 2 - centerText());

        // The text size is set before each measurement because heightText and centerText read the
        // paint's current size.
        paint.setTextSize(textSize);
        levelWidth = paint.measureText(levelText);
		levelHeight = heightText();
        levelStartX = (int) (middleX - levelWidth / 2);
        levelY = (int) (gameY + cellSize / 2 + levelHeight);
		levelStartY = (int) (levelY - levelHeight / 2 - centerText());

		paint.setTextSize(textSize);
		playWidth = paint.measureText(playText);
		playHeight = heightText();
		playStartX = (int) (middleX - playWidth / 2);
        playY = (int) (levelY + cellSize / 2 + playHeight);
        playStartY = (int) (playY - playHeight / 2 - centerText());

        paint.setTextSize(textSize);
        shareAppWidth = paint.measureText(shareAppText);
        shareAppHeight = heightText();
        shareAppStartX = (int) (middleX - shareAppWidth / 2);
        shareAppY = (int) (playY + cellSize / 2 + shareAppHeight);
        shareAppStartY = (int) (shareAppY - shareAppHeight / 2 - centerText());


        paint.setTextSize(textSize);
        rateUsWidth = paint.measureText(rateUsText);
        rateUsHeight = heightText();
        rateUsStartX = (int) (middleX - rateUsWidth / 2);
        rateUsY = (int) (shareAppY + cellSize / 2 + rateUsHeight);
        rateUsStartY = (int) (rateUsY - rateUsHeight / 2 - centerText());

        paint.getFontMetrics();
    }


    /**
     * Grows the size by one until the measured width is at least mWidth - 50, then returns that
     * size, so the text ends at or just past the limit. If even size 1 reaches the limit, 1 is
     * returned.
     */
    private int getTextSize(String msg, Paint mPaint, int mWidth) {
        int size = 0;
        do {
            size++;
            mPaint.setTextSize(size);
            int tWidth = (int) mPaint.measureText(msg);
            if (tWidth < mWidth - 50) {
                continue;
            } else {
                break;
            }
        } while (true);
        return size;
    }

    /**
     * Half of descent plus ascent, which is the offset from the baseline to the vertical middle of
     * the glyphs; it is normally negative.
     */
    private int centerText(){
    	 return (int)((paint.descent() + paint.ascent()) / 2);
    }

    /**
     * Line height at the paint's current text size.
     */
    private int heightText(){
    	return (int)(paint.descent() - paint.ascent());
    }


    /**
     * Resources and paints are loaded before initViewInfo because getLayout measures these
     * strings. A failure is only printed, and the layout still runs.
     */
    public void init(Context context) {
        resources = context.getResources();
        try {
            textColor = resources.getColor(R.color.selectItemColor);
            bgColor = resources.getColor(R.color.selectBg);
            gameNameText = resources.getString(R.string.app_name1);
            levelText = resources.getString(R.string.level_name);
            playText = resources.getString(R.string.play);
            shareAppText = resources.getString(R.string.share_app);
            rateUsText = resources.getString(R.string.rate_us);

            paint.setFakeBoldText(true);
            paint.setTypeface(SelectActivity.gameFace);
            paint.setAntiAlias(true);

            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2);
            borderPaint.setColor(textColor);

            setBackgroundColor(bgColor);

        } catch (Exception e) {
            System.out.println("Error getting assets?");
        }

		initViewInfo();

    }

    public boolean isOnHomeIcon(int mFirstX, int mFirstY){
 	   return false;
   	}

    /**
     * Uses the same bounds as the box in drawLevelText, with the float edges truncated to int;
     * points on the edges count as inside.
     */
    public boolean isOnLevelItem(int mFirstX, int mFirstY) {
        int nLeft = levelStartX - spaceWidth;
        int nRight = (int) (levelStartX + levelWidth + spaceWidth - 10);
        int nTop = (int) (levelStartY - levelHeight + spaceHeight);
        int nBottom = levelStartY  + spaceHeight;
        if (mFirstX >= nLeft && mFirstX <= nRight && mFirstY >= nTop
                && mFirstY <= nBottom) {
            return true;
        }
        return false;
    }

    /**
     * Uses the level item's left and right edges, matching drawPlayText.
     */
    public boolean isOnPlayItem(int mFirstX, int mFirstY) {
        int nLeft = levelStartX - spaceWidth;
        int nRight = (int) (levelStartX + levelWidth + spaceWidth - 10);
        int nTop = (int) (playStartY - playHeight + spaceHeight);
        int nBottom = playStartY  + spaceHeight;
        if (mFirstX >= nLeft && mFirstX <= nRight && mFirstY >= nTop
                && mFirstY <= nBottom) {
            return true;
        }
        return false;
    }

    /**
     * The vertical range comes from drawShareAppText, and the horizontal range is shared with
     * every item.
     */
    public boolean isOnShareAppItem(int mFirstX, int mFirstY) {
        int nLeft = levelStartX - spaceWidth;
        int nRight = (int) (levelStartX + levelWidth + spaceWidth - 10);
        int nTop = (int) (shareAppStartY - shareAppHeight + spaceHeight);
        int nBottom = shareAppStartY  + spaceHeight;
        if (mFirstX >= nLeft && mFirstX <= nRight && mFirstY >= nTop
                && mFirstY <= nBottom) {
            return true;
        }
        return false;
    }

    /**
     * The bounds match drawRateUsText, the lowest box in the stack.
     */
    public boolean isOnRateUsItem(int mFirstX, int mFirstY) {
        int nLeft = levelStartX - spaceWidth;
        int nRight = (int) (levelStartX + levelWidth + spaceWidth - 10);
        int nTop = (int) (rateUsStartY - rateUsHeight + spaceHeight);
        int nBottom = rateUsStartY  + spaceHeight;
        if (mFirstX >= nLeft && mFirstX <= nRight && mFirstY >= nTop
                && mFirstY <= nBottom) {
            return true;
        }
        return false;
    }

}
