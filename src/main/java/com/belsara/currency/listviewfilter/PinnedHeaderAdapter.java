/*
 * Adapts a flat MyRate list for a PinnedHeaderListView. Positions listed in mListSectionPos are
 * section header rows, and all other positions are items. getView builds separate layouts for the
 * two row kinds and shows each item's name in the language chosen in settings. On every scroll,
 * onScroll asks the list view to redraw its pinned header, which uses getPinnedHeaderState and
 * configurePinnedHeader to find the section that owns a row. Filtering goes to a ListFilter inner
 * object of SettingSearchActivity, so the context must be that activity.
 */
package com.belsara.currency.listviewfilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsara.currency.R;
import com.belsara.currency.SettingSearchActivity;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.myview.PinnedHeaderListView;
import com.belsara.currency.tool.CountryUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * @Description   过滤
 */
public class PinnedHeaderAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener, IPinnedHeader, Filterable {

	Context mContext;
	LayoutInflater mLayoutInflater;
	/**
	 * Positions of header rows in dataList. The section lookups below rely on this list being
	 * sorted in ascending order.
	 */
	ArrayList<Integer> mListSectionPos;
	/**
	 * Shared scratch values, overwritten by each call to getPinnedHeaderState or
	 * configurePinnedHeader.
	 */
	int mCurrentSectionPosition = 0;
	int mNextSectionPostion = 0;
	/**
	 * Holds both header and item rows; a header row shows its label through getCurrencyCode.
	 */
	ArrayList<MyRate> dataList;

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SECTION + 1;

	public PinnedHeaderAdapter(Context context, ArrayList<MyRate> dataList,
			ArrayList<Integer> listSectionPos) {
		super();
		this.mContext = context;
		this.dataList = dataList;
		this.mListSectionPos = listSectionPos;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return !mListSectionPos.contains(position);
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep recycled header views and item views from being mixed up.
		return TYPE_MAX_COUNT;
	}

	/** section 位置的项目为 TYPE_SECTION */
	@Override
	public int getItemViewType(int position) {
		return mListSectionPos.contains(position) ? TYPE_SECTION : TYPE_ITEM;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return dataList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			switch (type) {
			case TYPE_ITEM:
				convertView = mLayoutInflater.inflate(R.layout.item_search,
						null);
				viewHolder.item_search_iv = (ImageView) convertView
						.findViewById(R.id.item_search_iv);
				viewHolder.item_search_tv1 = (TextView) convertView
						.findViewById(R.id.item_searcvh_tv1);

				break;

			case TYPE_SECTION:
				convertView = mLayoutInflater.inflate(R.layout.section_row_view,
						null);
				break;
			}
			// 在item_search 和 section_row_view.xml 中 item_search_tv0 都有.
			// 所以拿出来.
			viewHolder.item_search_tv0 = (TextView) convertView
					.findViewById(R.id.item_search_tv0);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (type == TYPE_ITEM) {
			MyRate myRate = dataList.get(position);
			String currency_code = myRate.getCurrencyCode();
			// The language setting picks the name: 0 cName, 1 cName passed through
			// CountryUtils.SimToTra, 2 eName, 3 CurrencyJa, 4 CurrencyKo. Any other value leaves
			// the recycled view's old text in place.
			int language = CountryUtils.getSettingLanguage(mContext);
			switch (language) {
			case 0:
				viewHolder.item_search_tv1.setText(myRate.getcName());
				break;
			case 1:
				viewHolder.item_search_tv1.setText(CountryUtils
						.SimToTra(myRate.getcName()));
				break;
			case 2:
				viewHolder.item_search_tv1.setText(myRate.geteName());
				break;
			case 3:
				viewHolder.item_search_tv1.setText(myRate.getCurrencyJa());
				break;
			case 4:
				viewHolder.item_search_tv1.setText(myRate.getCurrencyKo());
				break;
			}

			viewHolder.item_search_tv0.setText(currency_code);
			// 设置国旗
			viewHolder.item_search_iv.setBackgroundResource(CountryUtils
					.getCountry(currency_code));
		} else if (type == TYPE_SECTION) {
			// A header row shows only its currency code text.
			viewHolder.item_search_tv0.setText(dataList.get(position).getCurrencyCode());
		}
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// An empty list or a negative position gives no pinned header.
		if (getCount() == 0 || position < 0) {
			return IPinnedHeader.PINNED_HEADER_GONE;
		}

		// When a header row is at the top it is already drawn in the list, so the pinned copy is
		// hidden.
		if (-1 != mListSectionPos.indexOf(position)) {
			return IPinnedHeader.PINNED_HEADER_GONE;
		}

		mCurrentSectionPosition = getCurrentSectionPosition(position);
		mNextSectionPostion = getNextSectionPosition(mCurrentSectionPosition);

		// Example with headers at [0, 5]: position 4 sits just above header 5, so the pinned
		// header is pushed up, while position 2 returns VISIBLE.
		if (mNextSectionPostion != -1 && position == mNextSectionPostion - 1) {
			return IPinnedHeader.PINNED_HEADER_PUSHED_UP;
		}
		/** 否则 */
		return IPinnedHeader.PINNED_HEADER_VISIBLE;
	}

	// 返回该位置的项目在数据列表中的索引
	public int getCurrentSectionPosition(int position) {
		// The row's section header is the last one at or above it.
		int sectionPosition = position;
		// If no header lies at or above position, position itself is returned.
		for (int sectionPos : mListSectionPos) {
			if (sectionPos <= position) {
				sectionPosition = sectionPos;
			}
		}
		return sectionPosition;
	}

	// 返回下一个 section 的位置，没有下一个时返回当前的
	public int getNextSectionPosition(int currentSectionPosition) {
		// A position that is not in the list gives an index of -1, so the first header is returned
		// when one exists.
		int index = mListSectionPos.indexOf(currentSectionPosition);
		if (index + 1 < mListSectionPos.size()) {
			return mListSectionPos.get(index + 1);
		} else {
			return mListSectionPos.get(index);
		}
	}

	@Override
	public void configurePinnedHeader(View v, int position) {
		TextView header = (TextView) v;
		mCurrentSectionPosition = getCurrentSectionPosition(position);
		// 设置本部的值。

		header.setText(dataList.get(mCurrentSectionPosition).getCurrencyCode()
				.substring(0, 1).toUpperCase(Locale.getDefault()));

	}

	// 滚动时更新 PinnedHeaderListView 的头部
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView has a pinned header to move.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	static class ViewHolder {
		ImageView item_search_iv;
		TextView item_search_tv0;
		TextView item_search_tv1;
	}

	@Override
	public Filter getFilter() {
		// 设置过滤
		return ((SettingSearchActivity) mContext).new ListFilter();
	}

}
