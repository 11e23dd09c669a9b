/*
 * ListView that measures, lays out and draws three extra views itself without adding them as
 * children: a pinned header at the top, the IndexBarView at the right edge and a centred preview
 * label. configureHeaderView asks the adapter's IPinnedHeader for the state of the first visible
 * row, then hides the header, pins it at the top, or shifts it up by its overlap with the first
 * child. A touch that starts inside the index bar is captured, moved into the bar's coordinates
 * and forwarded to it. The bar calls back filterList, which selects the matching header row and
 * shows its label in the preview until the finger lifts.
 */
package com.belsara.currency.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belsara.currency.entity.MyRate;
import com.belsara.currency.listviewfilter.IIndexBarFilter;
import com.belsara.currency.listviewfilter.IPinnedHeader;

/**
 * @Description   分组标题固定在顶部的列表：滚动时当前分组的标题留在顶部（由适配器的 IPinnedHeader
 * 决定显示、隐藏或被下一个标题推上去），右侧是字母索引条，触摸字母时跳到该分组并在中间预览字母
 */
public class PinnedHeaderListView extends ListView implements IIndexBarFilter {

	/**
	 * Set only when the adapter implements IPinnedHeader; when it is null, configureHeaderView
	 * does nothing.
	 */
	private IPinnedHeader mAdapter;

	private View mHeaderView;
	/**
	 * These visibility flags only decide what dispatchDraw draws; the views' own visibility is
	 * never changed.
	 */
	private boolean mHeaderVisibility = false;

	private IndexBarView mIndexBarView;
	private boolean mIndexBarVisibility = true;

	private TextView mPreviewTextView;
	private boolean mPreviewVisibility = false;

	/** 触摸从索引条开始 */
	private boolean mIndexing = false;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View headerView) {
		mHeaderView = headerView;
		// 固定标题盖在列表上方，去掉顶部的渐隐
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		// The extra views are not real children, so requestLayout is what makes onMeasure and
		// onLayout size and place the new view.
		requestLayout();
	}

	public void setIndexBarView(IndexBarView indexBarView) {
		mIndexBarView = indexBarView;
		requestLayout();
	}

	public void setPreviewView(View previewTextView) {
		mPreviewTextView = (TextView) previewTextView;
		requestLayout();
	}

	public void setIndexBarVisibility(boolean isVisible) {
		mIndexBarVisibility = isVisible;
		// Only a redraw is needed: isInIndexBar also checks this flag, so a hidden bar stops
		// capturing touches.
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Any other adapter leaves mAdapter null, which turns the pinned header off.
		mAdapter = (adapter instanceof IPinnedHeader) ? (IPinnedHeader) adapter : null;
		super.setAdapter(adapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// Each extra view is measured with the list's own specs, so its size comes from its
			// layout params within the list's bounds.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
		if (mIndexBarView != null) {
			measureChild(mIndexBarView, widthMeasureSpec, heightMeasureSpec);
		}
		if (mPreviewTextView != null) {
			measureChild(mPreviewTextView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, width, mHeaderView.getMeasuredHeight());
			// Runs after every layout so that the header's state and position match the current
			// first visible row.
			configureHeaderView(getFirstVisiblePosition());
		}
		if (mIndexBarView != null) {
			int barWidth = mIndexBarView.getMeasuredWidth();
			// The bar runs down the padded height at the right edge, using its measured width.
			mIndexBarView.layout(width - barWidth, getPaddingTop(), width, height - getPaddingBottom());
		}
		if (mPreviewTextView != null) {
			int previewWidth = mPreviewTextView.getMeasuredWidth();
			int previewHeight = mPreviewTextView.getMeasuredHeight();
			// Example: a 1080x1600 list with a 200x200 preview places the preview at left 440, top
			// 700.
			int left = (width - previewWidth) / 2;
			int top = (height - previewHeight) / 2;
			mPreviewTextView.layout(left, top, left + previewWidth, top + previewHeight);
		}
	}

	/**
	 * 按第一个可见行配置固定标题
	 */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null) {
			return;
		}
		int state = mAdapter.getPinnedHeaderState(position);
		switch (state) {
		case IPinnedHeader.PINNED_HEADER_GONE:
			mHeaderVisibility = false;
			break;
		case IPinnedHeader.PINNED_HEADER_VISIBLE:
			mAdapter.configurePinnedHeader(mHeaderView, position);
			// Re-lays out only when the header has moved, so repeated calls with the header
			// already at top 0 cost nothing.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			}
			mHeaderVisibility = true;
			break;
		case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
			// 下一个分组标题把当前标题往上推
			View firstView = getChildAt(0);
			int headerHeight = mHeaderView.getHeight();
			// With no children the bottom falls back to the header height, which gives an offset
			// of 0.
			int bottom = firstView != null ? firstView.getBottom() : headerHeight;
			// Example: a 60 px header with the first child's bottom at 40 gives y = -20, so the
			// header slides 20 px up; a bottom of 60 or more keeps it at 0.
			int y = bottom < headerHeight ? bottom - headerHeight : 0;
			mAdapter.configurePinnedHeader(mHeaderView, position);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight() + y);
			}
			mHeaderVisibility = true;
			break;
		}
		// Redraws so that dispatchDraw picks up the new flag and position.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		long drawingTime = getDrawingTime();
		// Drawn after the rows, in the order header, bar, preview, so each one covers the ones
		// drawn before it.
		if (mHeaderView != null && mHeaderVisibility) {
			drawChild(canvas, mHeaderView, drawingTime);
		}
		if (mIndexBarView != null && mIndexBarVisibility) {
			drawChild(canvas, mIndexBarView, drawingTime);
		}
		if (mPreviewTextView != null && mPreviewVisibility) {
			drawChild(canvas, mPreviewTextView, drawingTime);
		}
	}

	private boolean isInIndexBar(float x, float y) {
		return mIndexBarView != null && mIndexBarVisibility
				&& x >= mIndexBarView.getLeft() && x < mIndexBarView.getRight()
				&& y >= mIndexBarView.getTop() && y < mIndexBarView.getBottom();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claiming DOWN inside the bar keeps the ListView from starting its own scroll or click,
		// and the rest of the gesture then goes to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isInIndexBar(ev.getX(), ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// The choice is made once per gesture at DOWN, so a drag that leaves the bar keeps
			// feeding it until UP or CANCEL.
			mIndexing = isInIndexBar(ev.getX(), ev.getY());
		}
		if (!mIndexing) {
			return super.onTouchEvent(ev);
		}
		MotionEvent barEvent = MotionEvent.obtain(ev);
		// obtain copies the event so that shifting it into the bar's coordinates leaves the
		// original unchanged; recycle returns the copy.
		barEvent.offsetLocation(-mIndexBarView.getLeft(), -mIndexBarView.getTop());
		mIndexBarView.onTouchEvent(barEvent);
		barEvent.recycle();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mIndexing = false;
			// Lifting the finger hides the preview, and the list stays at the position filterList
			// selected.
			mPreviewVisibility = false;
			invalidate();
		}
		return true;
	}

	/**
	 * 跳到字母所在的分组，并在中间预览该字母
	 */
	@Override
	public void filterList(float curY, int barHeight, String letter) {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		// A header row is a disabled item whose currency code equals the letter, and the first
		// match wins; every item checked before the match must be a MyRate for the cast to
		// succeed.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (!adapter.isEnabled(i) && letter.equals(((MyRate) adapter.getItem(i)).getCurrencyCode())) {
				setSelection(i);
				break;
			}
		}
		// The preview shows the letter even when no row matched.
		if (mPreviewTextView != null) {
			mPreviewTextView.setText(letter);
			mPreviewVisibility = true;
		}
		invalidate();
	}
}
