/*
 * Keeps a header view that is not one of the list's children: onMeasure sizes it, onLayout places
 * it at the top and asks controlPinnedHeader for its state, and dispatchDraw paints it after the
 * rows whenever mHeaderVisible is set. The adapter picks the state from the first visible position
 * and fills the header's contents. controlPinnedHeader is public, so it can also be called with a
 * scroll position; it does nothing until both a header and an adapter are set.
 */
package com.li.game.bird.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.li.game.bird.ui.list.adapter.PinnedHeaderAdapter;

/**
 * A ListView that draws a header view pinned at its top, as its PinnedHeaderAdapter says: gone,
 * visible, or pushed up by the first row of the next group.
 */
public class PinnedHeaderListView extends ListView {

	private static final int MAX_ALPHA = 255;

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	/**
	 * Set only in controlPinnedHeader and read only in dispatchDraw; it starts false, so nothing
	 * is painted before the adapter reports a visible state.
	 */
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for an adapter that is not a PinnedHeaderAdapter; a
		// null adapter leaves mAdapter null, which makes controlPinnedHeader return at once.
		mAdapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeaderView.getMeasuredWidth();
			mHeaderHeight = mHeaderView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	/**
	 * 根据第一个可见行设置 header 的状态和位置
	 */
	public void controlPinnedHeader(int firstVisibleItem) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		switch (mAdapter.getPinnedHeaderState(firstVisibleItem)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			// The header keeps its last layout; only the drawing stops.
			mHeaderVisible = false;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, firstVisibleItem, MAX_ALPHA);
			layoutHeader(0);
			mHeaderVisible = true;
			break;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			// The group's last row is at the top: the header moves up with that row's bottom.
			View firstView = getChildAt(0);
			int bottom = firstView != null ? firstView.getBottom() : mHeaderHeight;
			// Example: a header 60 tall with the first row's bottom at 40 gives y = -20, so the
			// header spans -20 to 40 and ends where the row ends; a bottom of 60 or more gives 0.
			// With no child the bottom defaults to the header height, so y stays 0.
			int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
			mAdapter.configurePinnedHeader(mHeaderView, firstVisibleItem, MAX_ALPHA);
			layoutHeader(y);
			mHeaderVisible = true;
			break;
		}
	}

	private void layoutHeader(int top) {
		// Relayout happens only when the top has moved, but invalidate always runs, since
		// configurePinnedHeader may have changed the contents.
		if (mHeaderView.getTop() != top) {
			mHeaderView.layout(0, top, mHeaderWidth, mHeaderHeight + top);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
