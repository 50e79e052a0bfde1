/*
 * Collectible drawn at a fixed x whose y alone changes; Bird.collideWithBottle reads getY and
 * calls changeY after a catch, which takes a fresh random height from BitmapManager.getBottleY.
 */
package com.li.game.bird.domain.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.li.game.bird.manager.BitmapManager;

public class Bottle {
	private int x = 0;
	private int y = 0;

	public Bottle(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void draw(Canvas mCanvas, Paint mPaint) {
		Bitmap bitmap = BitmapManager.getInstance().getBottleBitmap();
		mCanvas.drawBitmap(bitmap, x, y, mPaint);
	}

	public void changeY() {
		y = BitmapManager.getInstance().getBottleY();
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

}
