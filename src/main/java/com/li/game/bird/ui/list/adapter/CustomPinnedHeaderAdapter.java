/*
 * List adapter that renders AppConfig entries grouped by their type name and drives a pinned
 * section header. getView shows each app's name and icon, and shows a title row only where the
 * type name changes from the previous item. As the list scrolls, onScroll passes the first visible
 * position to PinnedHeaderListView, which can call getPinnedHeaderState and configurePinnedHeader
 * for the header's state and text. Groups come out right only when items of one type sit next to
 * each other in the data.
 */
package com.li.game.bird.ui.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.li.game.bird.R;
import com.li.game.bird.domain.AppConfig;
import com.li.game.bird.ui.list.PinnedHeaderListView;

import java.util.List;

public class CustomPinnedHeaderAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter{

	private Context mContext;
	//data
	private List<AppConfig> mData;
	
	private LayoutInflater mLayoutInflater;
	
	public CustomPinnedHeaderAdapter(Context pContext, List<AppConfig> pData) {
		mContext = pContext;
		//transfer patam
		mData = pData;
		//initialization current ui
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and their child views cached in a ViewHolder tag, so a recycled
		// convertView only gets new text, icon and title visibility.
		ViewHolder viewHolder = null;
		//创建viewHolder和相应的view
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.pinned_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = convertView.findViewById(R.id.pinnedItemTitle);
			viewHolder.content = convertView.findViewById(R.id.pinnedItemContent);
			viewHolder.contentIcon = convertView.findViewById(R.id.pinnedItemIcon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		AppConfig config = (AppConfig) getItem(position);
		
		//通过索引获取数据
		viewHolder.content.setText(config.getAppName());
		viewHolder.contentIcon.setImageDrawable(config.getIconDrawable());
		
		//判断是否需要显示title
		if (needTitle(position)) {
			viewHolder.title.setText(config.getAppTypeName());
			viewHolder.title.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for positions at or past the end, which needTitle and isMove rely on to
		// detect the list boundaries.
		return mData != null && position < getCount() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			 ((PinnedHeaderListView)view).controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}


	@Override
	public int getPinnedHeaderState(int position) {
		// A negative position or an empty list hides the header. Otherwise the header is pushed up
		// when the next item begins a new group, as at position 1 with types A, A, B, and is
		// plainly visible elsewhere.
		if (getCount() == 0 || position < 0) {
			return PINNED_HEADER_GONE;
		} else {
			return isMove(position) ? PINNED_HEADER_PUSHED_UP : PINNED_HEADER_VISIBLE;
		}
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpha) {
		AppConfig config =  (AppConfig) getItem(position);
		String headerValue = config.getAppTypeName();
		//设置ListView的headerView的文本内容
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = headerView.findViewById(R.id.pinnedItemHeader);
			headerTextView.setText(headerValue);
		}
	}

	/**
	 * Position 0 always gets a title. Later positions get one only when both items exist with
	 * non-null type names that differ, so types A, A, B give true, false, true.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		}
		
		if (position < 0) {
			return false;
		} else {
			AppConfig currentConfig = (AppConfig) getItem(position);
			AppConfig previousConfig = (AppConfig) getItem(position - 1);
			if (currentConfig == null || previousConfig == null) {
				return false;
			}
			
			String currentTitle = currentConfig.getAppTypeName();
			String previousTitle = previousConfig.getAppTypeName();
			
			if (previousTitle == null || currentTitle == null) {
				return false;
			}
			
			return !currentTitle.equals(previousTitle);
		}
	}

	/**
	 * Compares the item with the next one; the last item has no next, so getItem returns null and
	 * the result is false.
	 */
	private boolean isMove(int position) {
		AppConfig currentConfig = (AppConfig) getItem(position);
		AppConfig nextConfig = (AppConfig) getItem(position + 1);
		
		if (currentConfig == null || nextConfig == null) {
			return false;
		}
		
		String currentTitle = currentConfig.getAppTypeName();
		String nextTitle = nextConfig.getAppTypeName();
		
		if (currentTitle == null || nextTitle == null) {
			return false;
		}
		
		return !currentTitle.equals(nextTitle);
	}
	
	/**
	 * ListView内容的ViewHolder
	 */
	private class ViewHolder {
		TextView title;
		TextView content;
		ImageView contentIcon;
	}
	
}
