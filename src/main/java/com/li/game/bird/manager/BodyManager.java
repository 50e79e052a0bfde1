/*
 * Tracks stamina persisted through ShareFileUtils, where a missing value reads as full at
 * BODY_MAX_VALUE. BODY_TIME holds when regeneration started: decreaseBody stamps the time when
 * stamina drops from full, and increaseBody or addFullBody resets it to 0 once stamina is full
 * again.
 */
package com.li.game.bird.manager;

import com.li.game.bird.util.ShareFileUtils;

public class BodyManager {
	private static BodyManager bodyManager = new BodyManager();

	/** 拥有的体力值 */
	public static final String OWN_BODY_VALUE = "own_body_value";

	/** 付出体力的时间  */
	public static final String BODY_TIME = "body_time";

	/** 最大可承载体力值 */
	public static final int BODY_MAX_VALUE = 3;

	/** 体力条画多少格子 */
	public static final int BODY_GRID_NUM = 5;

	public static final int BODY_VIEW_SIZE = 10;

	/** 增加体力需要的时间 */
	public static final int ADD_BODY_TIME = 5;

	private BodyManager() {

	}

	public static BodyManager getInstance() {
		return bodyManager;
	}

	public String getBodyText() {
		StringBuffer sb = new StringBuffer();
		int value = ShareFileUtils.getInt(OWN_BODY_VALUE, BODY_MAX_VALUE);
		sb.append(value).append("/").append(BODY_MAX_VALUE);
		return sb.toString();
	}

	public boolean isNeedAddBody() {
		boolean result = false;
		int value = ShareFileUtils.getInt(OWN_BODY_VALUE, BODY_MAX_VALUE);
		if (value != BODY_MAX_VALUE) {
			result = true;
		}
		return result;
	}

	public void addFullBody() {
		int value = ShareFileUtils.getInt(OWN_BODY_VALUE, BODY_MAX_VALUE);
		// When stamina is already full, the stored time is left untouched.
		if (value >= BODY_MAX_VALUE) {
			return;
		}

		ShareFileUtils.setInt(OWN_BODY_VALUE, BODY_MAX_VALUE);
		ShareFileUtils.setLong(BODY_TIME, 0);
	}

	public boolean increaseBody(int count) {
		int value = ShareFileUtils.getInt(OWN_BODY_VALUE, BODY_MAX_VALUE);
		if (value >= BODY_MAX_VALUE) {
			return false;
		}


		// Clamped to the maximum: value 1 plus count 5 stores 3 and a time of 0, while value 1
		// plus 1 stores 2 and the current time.
		value = value + count;
		if (value >= BODY_MAX_VALUE) {
			value = BODY_MAX_VALUE;
		}

		ShareFileUtils.setInt(OWN_BODY_VALUE, value);
		long now = getNowTime();
		if (value == BODY_MAX_VALUE) {
			now = 0;
		}
		ShareFileUtils.setLong(BODY_TIME, now);
		return true;
	}

	/** 当开始玩游戏时，减少体力 */
	public boolean decreaseBody() {
		int value = ShareFileUtils.getInt(OWN_BODY_VALUE, BODY_MAX_VALUE);
		// 减少时间就是当前的时间
		if (value <= 0) {
			return false;
		} else if (value == BODY_MAX_VALUE) {
			ShareFileUtils.setLong(BODY_TIME, getNowTime());
		}

		value = value - 1;
		ShareFileUtils.setInt(OWN_BODY_VALUE, value);
		return true;
	}

	public int getOwnBodyValue() {
		return ShareFileUtils.getInt(OWN_BODY_VALUE, BODY_MAX_VALUE);
	}

	public long getLastBodyTime() {
		return ShareFileUtils.getLong(BODY_TIME, 0);
	}

	public long getNowTime() {
		return System.currentTimeMillis();
	}

}
