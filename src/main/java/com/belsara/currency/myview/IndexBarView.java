/*
 * Vertical index strip that draws one label for each section of a list, evenly spaced down its
 * height, and maps a touch at height y to the label of the slot under the finger. setData supplies
 * the item list, the row positions of the section headers and the filter to notify. onDraw and
 * filterListItem both divide the height by the section count, so the slots that are drawn match
 * the slots that are touched.
 */
package com.belsara.currency.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belsara.currency.R;
import com.belsara.currency.entity.MyRate;
import com.belsara.currency.listviewfilter.IIndexBarFilter;

import java.util.ArrayList;

/**
 * @Description   右侧字母索引条：竖排显示每个分组的字母，触摸某个字母时交给列表跳转
 */
public class IndexBarView extends View {

	/** 分组标题在列表中的位置 */
	private ArrayList<Integer> mListSections;
	/** 列表数据（含分组标题行） */
	private ArrayList<MyRate> mListItems;
	private IIndexBarFilter mIndexBarFilter;
	private final Paint mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mIsIndexing = false;

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIndexPaint.setColor(getResources().getColor(R.color.font_gray));
		mIndexPaint.setTextSize(getResources().getDimension(R.dimen.index_bar_view_text_size));
		mIndexPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * The list view is kept only as the IIndexBarFilter; both lists are held by reference, so
	 * later changes to them show on the next draw or touch.
	 */
	public void setData(PinnedHeaderListView listView, ArrayList<MyRate> listItems, ArrayList<Integer> listSections) {
		this.mListItems = listItems;
		this.mListSections = listSections;
		this.mIndexBarFilter = listView;
	}

	/**
	 * Each entry of mListSections is a row index into mListItems; the label is that header row's
	 * currency code.
	 */
	private String getSectionText(int index) {
		return mListItems.get(mListSections.get(index)).getCurrencyCode();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mListSections == null || mListSections.isEmpty()) {
			return;
		}
		// Example: a height of 600 with 20 sections gives 30 px slots; ascent is negative, so
		// subtracting descent and ascent and halving puts each baseline where the text is
		// vertically centred in its slot.
		float slot = (float) getHeight() / mListSections.size();
		float offset = (slot - mIndexPaint.descent() - mIndexPaint.ascent()) / 2;
		for (int i = 0; i < mListSections.size(); i++) {
			canvas.drawText(getSectionText(i), getWidth() / 2f, slot * i + offset, mIndexPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// DOWN starts indexing and returns true so that the rest of the gesture arrives here; MOVE
		// events count only after such a DOWN.
		case MotionEvent.ACTION_DOWN:
			mIsIndexing = true;
			filterListItem(event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mIsIndexing) {
				filterListItem(event.getY());
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsIndexing = false;
			return true;
		default:
			return false;
		}
	}

	/** 按触摸的高度找到字母，交给列表过滤 */
	private void filterListItem(float y) {
		// Skips the work before setData or layout, which also avoids dividing by a zero section
		// count or height.
		if (mListSections == null || mListSections.isEmpty() || getHeight() <= 0) {
			return;
		}
		// Example: a height of 600 with 20 sections and y = 95 gives index 3; y = -40 gives -1 and
		// y = 700 gives 23, and the clamp turns these into 0 and 19.
		int index = (int) (y / ((float) getHeight() / mListSections.size()));
		index = Math.max(0, Math.min(index, mListSections.size() - 1));
		mIndexBarFilter.filterList(y, getHeight(), getSectionText(index));
	}
}
