/*
 * Singleton that builds the shared bitmaps, lays out the square track and creates the bird, the
 * bottle and the moving cell patterns. init needs setContext and the screen size first; it writes
 * GRID_HEIGHT and the track bounds into Constant, which every later create method and the game
 * objects read. createBird must run before Bird's collision checks, because it fills the two
 * markers that Bird scans. One Random drives both the pattern choice and the bottle heights.
 */
package com.li.game.bird.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.li.game.bird.R;
import com.li.game.bird.domain.Constant;
import com.li.game.bird.domain.game.Bird;
import com.li.game.bird.domain.game.Bottle;
import com.li.game.bird.domain.game.GameObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BitmapManager {
	/**
	 * Pixels per move for every created cell, multiplied by Constant.SPEED_SEED in
	 * GameObject.move.
	 */
	public static final int BASE_SPEED = 4;

	private static BitmapManager bitmapManager = new BitmapManager();
	private Context context = null;
	private boolean isLoad = true;
	
	private int[] birdArr = new int[]{R.drawable.bird};
	private List<Integer> colorList = new ArrayList<>();
	private List<Bitmap> colorBitmapList = new ArrayList<>();
	private Paint gridPaint = null;
	private Bitmap curBirdBitmap = null;
	private Bitmap bottleBitmap = null;

	private Random random = new Random();

	private List<GameObject> collideList = new ArrayList<>();
	
	public static BitmapManager getInstance() {
		return bitmapManager;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	private BitmapManager() {

	}

	/**
	 * Color counter shared across createGameObject calls, so colors keep cycling from one game to
	 * the next; createGameObjects2 and 3 use their own local counter.
	 */
	private int index = 0;

	public void init() {
		if (isLoad) {
			gridPaint = new Paint();
			gridPaint.setAntiAlias(true);
			// 创建不同的格子图形
			int gridSize = Constant.SCREEN_WIDTH / (Constant.GRID_COUNT + 1);
			// Example: a width of 1080 gives 1080 / 9 = 120 pixels, leaving one cell of margin
			// beside the eight-cell track.
			Constant.GRID_HEIGHT = gridSize;
			System.out.println("gridSize----------" + gridSize);
			colorList.add(context.getResources().getColor(R.color.gridColor1));
			colorList.add(context.getResources().getColor(R.color.gridColor2));
			colorList.add(context.getResources().getColor(R.color.gridColor3));
			colorList.add(context.getResources().getColor(R.color.gridColor4));
			colorList.add(context.getResources().getColor(R.color.gridColor5));
			colorList.add(context.getResources().getColor(R.color.gridColor6));

			// One solid square per color, kept in colorList order; getColorBitmapByIndex returns
			// these.
			for (int color : colorList) {
				// 画质不同的图片
				Bitmap mBitmap = Bitmap.createBitmap(gridSize, gridSize, Bitmap.Config.ARGB_8888);
				Canvas mCanvas = new Canvas(mBitmap);
				gridPaint.setColor(color);
				RectF rect = new RectF(0.0f, 0.0f, gridSize, gridSize);
				mCanvas.drawRect(rect, gridPaint);
				colorBitmapList.add(mBitmap);
			}

			// The track is centered on the screen. With width 1080, height 1920 and cell 120:
			// mLeft is 540 - 480 = 60 and mRight is 540 + 360 = 900, so eight cells span 60 to
			// 1020; mTop is 480 and mBottom is 1320.
			int midGridCount = Constant.GRID_COUNT / 2;
			int midWidth = Constant.SCREEN_WIDTH / 2;
			int midHeight = Constant.SCREEN_HEIGHT / 2;

			Constant.mLeft = midWidth - (gridSize * midGridCount);
			Constant.mRight = midWidth + (gridSize * (midGridCount - 1));

			Constant.mTop = midHeight - (gridSize * midGridCount);
			Constant.mBottom = midHeight + (gridSize * (midGridCount - 1));

			// The bottle drawable is rendered into a cell-sized bitmap so that it matches the
			// grid.
			Drawable drawable = context.getResources().getDrawable(R.drawable.wing_bottle);
			Bitmap mBitmap = Bitmap.createBitmap(gridSize, gridSize, Bitmap.Config.ARGB_8888);
			Canvas mCanvas = new Canvas(mBitmap);
			drawable.setBounds(0, 0, gridSize, gridSize);
			drawable.draw(mCanvas);

			bottleBitmap = mBitmap;
		}
	}

	private Bitmap getBitmap(int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** 添加四边巡逻 */
	public List<GameObject> addGameObjects() {
		// value is 1 to 4, so one of the four patterns is always chosen and list is never null
		// here.
		int value = random.nextInt(4) + 1;
		List<GameObject> list = null;
		switch (value) {
			case 1:
				list = createGameObjects1();
				break;
			case 2:
				list = createGameObjects2();
				break;
			case 3:
				list = createGameObjects3();
				break;
			case 4:
				list = createGameObjects4();
				break;
			default:
				break;
		}

		System.out.println("addGameObjects----------" + value + "|" + list.size());
		return list;
	}


	/**
	 * 在指定边上创建一个格子
	 * @param direction 移动方向
	 * @param countIndex 从起点算起的格子序号
	 * @return 格子对象
	 */
	private GameObject createGameObject(int direction, int countIndex) {
		GameObject gameObject = null;
		int speed = BASE_SPEED;
		int gridSize = Constant.GRID_HEIGHT;
		int x = 0;
		int y = 0;
		int bitmapIndex = index % colorBitmapList.size();
		// The start corner depends on direction: RIGHT counts from mLeft along the top, DOWN from
		// mTop down the right side, LEFT from mRight along the bottom, and UP from mBottom up the
		// left side.
		switch (direction) {
			case Constant.DIRECTION_RIGHT:
				x = Constant.mLeft + countIndex * gridSize;
				gameObject = new GameObject(bitmapIndex, x, Constant.mTop, direction, speed);
				break;
			case Constant.DIRECTION_DOWN:
				y = Constant.mTop + countIndex * gridSize;
				gameObject = new GameObject(bitmapIndex, Constant.mRight, y, direction, speed);
				break;
			case Constant.DIRECTION_LEFT:
				x = Constant.mRight - countIndex * gridSize;
				gameObject = new GameObject(bitmapIndex, x, Constant.mBottom, direction, speed);
				break;
			case Constant.DIRECTION_UP:
				y = Constant.mBottom - countIndex * gridSize;
				gameObject = new GameObject(bitmapIndex, Constant.mLeft, y, direction, speed);
				break;
		}
		index++;
		return gameObject;
	}

	/** 创建一个“1”字形 向右穿过 */
	private List<GameObject> createGameObjects1() {
		// Eight cells fill the top edge from mLeft to mRight, all heading right; the last one
		// starts at mRight and turns down on its first move.
		List<GameObject> list = new ArrayList<GameObject>();
		int  x = 0;
		int gridSize = Constant.GRID_HEIGHT;
		for (int i = 0; i < Constant.GRID_COUNT; i++) {
			x = Constant.mLeft + i * gridSize;
			int bitmapIndex = i % colorBitmapList.size();

			GameObject gameObject = new GameObject(bitmapIndex, x, Constant.mTop, Constant.DIRECTION_RIGHT,
					BASE_SPEED);
			list.add(gameObject);
		}
		return list;

	}

	/** 创建一个“z”字形 向右穿过 ,向左穿过 */
	private List<GameObject> createGameObjects2() {
		// Sixteen cells: the full top edge heading right, and the full bottom edge, filled from
		// mRight back to mLeft, heading left.
		List<GameObject> list = new ArrayList<GameObject>();
		int index = 0;
		GameObject gameObject = null;
		int gridSize = Constant.GRID_HEIGHT;
		int x = 0;
		for (int i = 0; i < Constant.GRID_COUNT; i++) {
			x = Constant.mLeft + i * gridSize;
			int bitmapIndex = index % colorBitmapList.size();
			index++;

			gameObject = new GameObject(bitmapIndex, x, Constant.mTop, Constant.DIRECTION_RIGHT,
					BASE_SPEED);
			list.add(gameObject);
		}

		for (int i = 0; i < Constant.GRID_COUNT; i++) {
			x = Constant.mRight - i * gridSize;
			int bitmapIndex = index % colorBitmapList.size();
			index++;

			gameObject = new GameObject(bitmapIndex, x, Constant.mBottom, Constant.DIRECTION_LEFT,
					BASE_SPEED);
			list.add(gameObject);
		}

		return list;
	}

	/** 创建四个角 */
	private List<GameObject> createGameObjects3() {
		// One cell per corner, each heading along the clockwise edge that leaves that corner.
		List<GameObject> list = new ArrayList<GameObject>();

		int index = 0;
		int bitmapIndex = index % colorBitmapList.size();
		GameObject gameObject = new GameObject(bitmapIndex, Constant.mLeft, Constant.mTop, Constant.DIRECTION_RIGHT,
				BASE_SPEED);
		list.add(gameObject);

		index++;
		bitmapIndex = index % colorBitmapList.size();
		gameObject = new GameObject(bitmapIndex, Constant.mRight, Constant.mTop, Constant.DIRECTION_DOWN,
				BASE_SPEED);
		list.add(gameObject);

		index++;
		bitmapIndex = index % colorBitmapList.size();
		gameObject = new GameObject(bitmapIndex, Constant.mRight, Constant.mBottom, Constant.DIRECTION_LEFT,
				BASE_SPEED);
		list.add(gameObject);

		index++;
		bitmapIndex = index % colorBitmapList.size();
		gameObject = new GameObject(bitmapIndex, Constant.mLeft, Constant.mBottom, Constant.DIRECTION_UP,
				BASE_SPEED);
		list.add(gameObject);

		return list;
	}

	/** 每条边上创建两个格子 */
	private List<GameObject> createGameObjects4() {
		// Two cells per edge at counts 3 and 4, eight in all. Example with mLeft 60 and cell 120:
		// the top pair starts at x 420 and 540.
		List<GameObject> list = new ArrayList<GameObject>();

		GameObject gameObject;
		for (int direction = Constant.DIRECTION_RIGHT; direction <= Constant.DIRECTION_UP; direction++) {
			int startIndex = 3;
			int endIndex = 4;
			for (int count = startIndex; count <= endIndex; count++) {
				gameObject = createGameObject(direction, count);
				if (gameObject != null) {
					list.add(gameObject);
				}
			}
		}

		return list;
	}


	/** 创建鸟 */
	public Bird createBird() {
		// With the single bird resource, 1 % birdArr.length is 0, so index 0 is used.
		int birdIndex = 1;
		int index = birdIndex % birdArr.length;
		int resId = birdArr[index];
		Bitmap birdBitmap = getBitmap(resId);

		// 画质不同的图片
		int gridSize = Constant.GRID_HEIGHT;
		
		Bitmap mBitmap = Bitmap.createBitmap(gridSize, gridSize, Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(mBitmap);
		mCanvas.drawBitmap(birdBitmap, 0, 0, gridPaint);

		// Centered on screen: width 1080 and cell 120 give x 480, the same x that the collision
		// markers and the bottle use.
		int x = Constant.SCREEN_WIDTH / 2 - gridSize / 2;
		int y = Constant.SCREEN_HEIGHT / 2 - gridSize / 2;
		
		createCollideList(x);
		// draw paints the decoded resource at its own size.
		curBirdBitmap = birdBitmap;
		
		return new Bird(x, y, resId);
	}

	/** 创建瓶子 */
	public Bottle createBottle() {
		int gridSize = Constant.GRID_HEIGHT;
		// Same x as the bird, so Bird only compares heights for a catch.
		int x = Constant.SCREEN_WIDTH / 2 - gridSize / 2;
		int y = getBottleY();
		return new Bottle(x, y);
	}
	
	private void createCollideList(int x) {
		collideList.clear();
		// Markers sit at the top and bottom track rows in the bird's column; Bird tests only the
		// cells that share their y.
		GameObject co1 = new GameObject(x, Constant.mTop);
		GameObject co2 = new GameObject(x, Constant.mBottom);
		collideList.add(co1);
		collideList.add(co2);
	}

	public List<GameObject> getCollideList() {
		return collideList;
	}

	public Bitmap getCurBirdBitmap() {
		return curBirdBitmap;
	}

	public Bitmap getBottleBitmap() {
		return bottleBitmap;
	}

	public Bitmap getColorBitmapByIndex(int index) {
		return colorBitmapList.get(index);
	}

	public int getBottleY() {
		int result = 0;
		// Half the time the height falls above the track in [0, mTop), otherwise below it in
		// [mBottom, SCREEN_HEIGHT - GRID_HEIGHT). Example: height 1920, cell 120 and mBottom 1320
		// give [1320, 1800). Both mTop and that span must be positive, because Random.nextInt
		// throws otherwise.
		if (random.nextInt(2) == 0) {
			result = random.nextInt(Constant.mTop);
		} else {
			int sumValue = Constant.SCREEN_HEIGHT - Constant.GRID_HEIGHT - Constant.mBottom;
			result = random.nextInt(sumValue) + Constant.mBottom;
		}

		return result;
	}

	public Random getRandom() {
		return random;
	}


}
