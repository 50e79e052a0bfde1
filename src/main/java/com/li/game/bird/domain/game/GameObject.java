/*
 * Track cell that either slides around the rectangular track or, as a text-type object, stands
 * still as an undrawn collision marker. move advances grid cells clockwise by speed times
 * SPEED_SEED and turns them at each corner. draw paints them with the shared colored square chosen
 * by bitmapIndex.
 */
package com.li.game.bird.domain.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.li.game.bird.domain.Constant;
import com.li.game.bird.manager.BitmapManager;

public class GameObject {
	private int x = 0;
	private int y = 0;
	private int direction = 0;

	private int speed = 0;
	private int objType = 0;
	private int bitmapIndex = 0;
	
	private boolean isShow = false;

	public GameObject(int bitmapIndex, int x, int y, int direction, int speed) {
		objType = Constant.OBJECT_TYPE_GRID;
		this.x = x;
		this.y = y;
		this.direction = direction;
		this.speed = speed;
		this.bitmapIndex = bitmapIndex;
	}

	/**
	 * Text objects get no direction or speed, and move and draw do nothing for them.
	 */
	public GameObject(int x, int y) {
		this.x = x;
		this.y = y;
		this.objType = Constant.OBJECT_TYPE_TEXT;
	}

	public void draw(Canvas mCanvas, Paint mPaint) {
		if (objType == Constant.OBJECT_TYPE_GRID) {
			Bitmap bitmap = BitmapManager.getInstance().getColorBitmapByIndex(bitmapIndex);
			mCanvas.drawBitmap(bitmap, x, y, mPaint);
		}
	}
	
	/** 对象移动 */
	public void move() {
		// On overshoot the cell snaps to the corner and turns, so it never leaves the track.
		// Example: speed 4, seed 1, mRight 900 and x 898 moving right give 902, which snaps to 900
		// with y set to mTop and direction DOWN.
		int moveSpeed = speed * Constant.SPEED_SEED;
		if (objType == Constant.OBJECT_TYPE_GRID) {
			switch (direction) {
			case Constant.DIRECTION_RIGHT:
				x += moveSpeed;
				if (x >= Constant.mRight) {
					x = Constant.mRight;
					y = Constant.mTop;
					direction = Constant.DIRECTION_DOWN;
				}
				break;
			case Constant.DIRECTION_DOWN:
				y += moveSpeed;
				if (y >= Constant.mBottom) {
					y = Constant.mBottom;
					x = Constant.mRight;
					direction = Constant.DIRECTION_LEFT;
				}
				break;
			case Constant.DIRECTION_LEFT:
				x -= moveSpeed;
				if (x <= Constant.mLeft) {
					x = Constant.mLeft;
					y = Constant.mBottom;
					direction = Constant.DIRECTION_UP;
				}
				break;
			case Constant.DIRECTION_UP:
				y -= moveSpeed;
				if (y <= Constant.mTop) {
					y = Constant.mTop;
					x = Constant.mLeft;
					direction = Constant.DIRECTION_RIGHT;
				}
				break;
			}
		}
	}

	public int getBitmapIndex() {
		return bitmapIndex;
	}

	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	@Override
	public String toString() {
		return "GameObject{" +
				"x=" + x +
				", y=" + y +
				", direction=" + direction +
				", speed=" + speed +
				", objType=" + objType +
				", bitmapIndex=" + bitmapIndex +
				'}';
	}
}
