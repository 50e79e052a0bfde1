/*
 * Player sprite that jumps and falls at a fixed x and checks itself against the moving track
 * cells, the two collision rows and the bottle. move is driven by isDown: after setBirdDirection
 * the next move jumps, and later moves fall. Collision tests compare spans of equal square cells
 * with side GRID_HEIGHT.
 */
package com.li.game.bird.domain.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.li.game.bird.R;
import com.li.game.bird.domain.Constant;
import com.li.game.bird.manager.BitmapManager;
import com.li.game.bird.ui.view.GameView;
import com.li.game.bird.util.SoundPoolUtils;

import java.util.List;

public class Bird {
	private int x = 0;
	private int y = 0;
	private int resId = 0;
	
	// 下移标记
	private boolean isDown = false;

	public Bird(int x, int y, int resId) {
		this.x = x;
		this.y = y;
		this.resId = resId;
	}

	public void draw(Canvas mCanvas, Paint mPaint) {
		Bitmap bitmap = BitmapManager.getInstance().getCurBirdBitmap();
		mCanvas.drawBitmap(bitmap, x, y, mPaint);
	}

	// 小鸟直接移动
	public void move() {
		// With GRID_HEIGHT 120, one jump lifts the bird 240 pixels, then each later call drops it
		// 60 until the next setBirdDirection.
		if (isDown) {
			// 下落
			y = y + Constant.GRID_HEIGHT / 2;
		} else {
			// 上升
			y = y - Constant.GRID_HEIGHT * 2 ;
			isDown = true;
		}
	}

	/** 碰到游戏对象 */
	public void collideWithGameObjects(GameView gameView, GameObjectMap objMap) {
		if (objMap != null) {
			// First find which track row, top or bottom, the bird overlaps vertically; only grids
			// lying exactly on that row's y are then tested for horizontal overlap with the bird's
			// column.
			GameObject collideGb = getCollideGameObject();
			if (collideGb != null) {
				// 移动格子，如果碰到，则游戏失败
				List<GameObject> objList = objMap.getGameObjectList();
				for (GameObject gObj : objList) {
					if(isSameY(collideGb, gObj)) {
						if(isCollideGameObjectX(collideGb, gObj)) {
							System.out.println("collideWithGameObjects----------" + y + "|" + gObj.toString());
							SoundPoolUtils.playSound(R.raw.lose);
							gameView.setGameState(Constant.GAME_STATE_END);
							return;
						}
					}
				}
			} 
			
			if(isDie()) {
				// 死亡
				SoundPoolUtils.playSound(R.raw.lose);
				gameView.setGameState(Constant.GAME_STATE_END);
			}
		}
	}
	
	/** 碰到瓶子 */
	public void collideWithBottle(GameView gameView, Bottle bottle) {
		// Only y is compared: the bottle is created at the bird's x, and the bird never moves
		// sideways.
		boolean isCollide = false;
		int gbHeight = Constant.GRID_HEIGHT;
		// 小鸟的上方Y
		if (y + gbHeight > bottle.getY() && y <= bottle.getY()) {
			isCollide = true;
		} 
		
		// 小鸟的下方Y
		if(!isCollide) {
			if (y < bottle.getY() + gbHeight && y + gbHeight > bottle.getY() + gbHeight) {
				isCollide = true;
			}
		}
		
		// A catch scores and moves the bottle to a new random height, so the same bottle is not
		// caught again on the next frame.
		if (isCollide) {
			SoundPoolUtils.playSound(R.raw.ok);
			gameView.addScore();
			bottle.changeY();
		}
	}

	private boolean isSameY(GameObject go1, GameObject go2) {
		return go1.getY() == go2.getY();
	}

	private boolean isCollideGameObjectX(GameObject collideGb, GameObject gb) {
		boolean isCollide = false;

		int gbWidth = Constant.GRID_HEIGHT;
		int cX = collideGb.getX();

		// 当前对象的左边X
		if (gb.getX() + gbWidth > cX && gb.getX() <= cX) {
			isCollide = true;
		}

		// 当前对象的右边X
		if (!isCollide) {
			if (gb.getX() < cX + gbWidth && gb.getX() + gbWidth > cX + gbWidth) {
				isCollide = true;
			}
		}

		return isCollide;
	}

	private GameObject getCollideGameObject() {
		List<GameObject> collideList = BitmapManager.getInstance().getCollideList();
		int gbHeight = Constant.GRID_HEIGHT;
		boolean isCollide = false;
		GameObject result = null;
		// Overlap holds when the row's top lies within [y, y + h) or the bird's top lies strictly
		// inside the row. Example with h 120 and the row at 480: a bird at 430 gives 550 > 480 and
		// 430 <= 480, a hit; a bird at 900 misses both tests.
		for(GameObject co : collideList) {
			if (y + gbHeight > co.getY() && y <= co.getY()) {
				isCollide = true;
			}
			
			if (!isCollide) {
				if (y < co.getY() + gbHeight && y + gbHeight > co.getY() + gbHeight) {
					isCollide = true;
				}
			}
			
			if(isCollide) {
				result = co;
				break;
			}
		}
		
		return result;
	}

	public boolean isDie() {
		return y > Constant.SCREEN_HEIGHT;
	}
	
	public void setBirdDirection() {
		isDown = false;
	}
}
