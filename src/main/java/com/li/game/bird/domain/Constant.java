/*
 * Holds game-wide codes and the shared track geometry that game objects and managers read.
 * GRID_HEIGHT and the m-bounds stay zero until BitmapManager.init derives them from SCREEN_WIDTH
 * and SCREEN_HEIGHT, so the screen size has to be set first.
 */
package com.li.game.bird.domain;

public class Constant {
	// 方向标记
	public static final int DIRECTION_RIGHT = 1;
	public static final int DIRECTION_DOWN = 2;
	public static final int DIRECTION_LEFT = 3;
	public static final int DIRECTION_UP = 4;

	public static int GRID_HEIGHT = 0;
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	
	/**
	 * Cells per side of the square track; init divides the screen width by GRID_COUNT + 1 to size
	 * each cell.
	 */
	public static int GRID_COUNT = 8;
	/**
	 * Top-left pixel positions of the corner cells; GameObject.move keeps every moving cell within
	 * these bounds.
	 */
	public static int mBottom = 0;
	public static int mRight = 0;
	public static int mLeft = 0;
	public static int mTop = 0;

	/** 速度倍数 */
	public static volatile int SPEED_SEED = 1;
	/** 加速的分数 */
	public static final int ADD_SPEED_SCORE = 10;

	public static final int OBJECT_TYPE_GRID = 1;
	public static final int OBJECT_TYPE_TEXT = 2;
	public static final int OBJECT_TYPE_BIRD = 3;
	
	public static final String TOP_FLAG = "top_flag";
	
	// 主页面
	public static final int GAME_UI = 2;
	public static final int GAME_WIN = 1;
	public static final int GAME_LOSE = 2;
	public static final int GAME_RESET = 3;
	
	// 游戏状态
	public static final int GAME_STATE_START = 1;
	public static final int GAME_STATE_RUNNING = 2;
	public static final int GAME_STATE_END = 3;

	// ui标记
	public static final int SELECT_UI = 1;

	public static final String OP_START_GAME = "start_game";
	public static final String OP_AGAIN_GAME = "again_game";
	public static final String OP_UI_TURN = "ui_turn";
	public static final String OP_ADD_BODY = "add_body";
	public static final String OP_CLEAR_RECORD = "clear_record";

}
