/*
 * Holds the live list of moving track cells and forwards move and draw to each one. init appends a
 * random pattern without clearing, so clearGameObjects must come first to start a fresh layout;
 * getGameObjectList hands out the list itself.
 */
package com.li.game.bird.domain.game;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.li.game.bird.manager.BitmapManager;

import java.util.ArrayList;
import java.util.List;

public class GameObjectMap {
	private List<GameObject> gameObjectList = new ArrayList<GameObject>();

	public void init() {
		gameObjectList.addAll(BitmapManager.getInstance().addGameObjects());
	}

	public void move() {
		for (GameObject go : gameObjectList) {
			go.move();
		}
	}

	public void draw(Canvas mCanvas, Paint mPaint) {
		for (GameObject go : gameObjectList) {
			go.draw(mCanvas, mPaint);
		}
	}

	public List<GameObject> getGameObjectList() {
		return gameObjectList;
	}

	public void clearGameObjects() {
		gameObjectList.clear();
	}
}
