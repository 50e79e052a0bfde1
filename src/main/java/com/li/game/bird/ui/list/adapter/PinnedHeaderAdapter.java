package com.li.game.bird.ui.list.adapter;

import android.view.View;

/**
 * 用于适配PinnedHeaderListView的接口 
 *
 */
public interface PinnedHeaderAdapter {
	
	/**
	 * header隐藏，不显示
	 */
	public static final int PINNED_HEADER_GONE = 0;
	
	/**
	 * header显示
	 */
	public static final int PINNED_HEADER_VISIBLE = 1;
	
	/**
	 * header 被向上推出
	 */
	public static final int PINNED_HEADER_PUSHED_UP = 2;
	
	/**
	 * 获取指定位置的header状态
	 * 
	 * @param position
	 * @return
	 */
	int getPinnedHeaderState(int position);
	
	/**
	 * set listview header status
	 * 
	 * @param header
	 * @param position
	 * @param alpha
	 */
	void configurePinnedHeader(View header, int position, int alpha);
}
