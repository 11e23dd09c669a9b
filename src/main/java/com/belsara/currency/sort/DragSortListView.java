/*
 * ListView with drag-to-reorder and tap-to-remove. At DOWN, onInterceptTouchEvent chooses between
 * them by which child view of the touched row is under the finger. A drag draws a snapshot of the
 * row as a translucent bitmap at the finger, auto-scrolls while the finger is in the top or bottom
 * sixth of the list, and reports the start and end positions to DropListener on release. The list
 * moves no data itself, so the listener must update the adapter. A remove fires only when the
 * finger lifts over the row it went down on.
 */
package com.belsara.currency.sort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belsara.currency.R;

/**
 * @Description   拖动排序列表：按住某行的 drag_handle 拖动，松手时把起止位置交给 DropListener；
 * 点按某行的 click_remove 交给 RemoveListener；拖到列表上下边缘时按 DragScrollProfile 的速度滚动
 */
public class DragSortListView extends ListView {

	/**
	 * Receives list positions, and is called only when the drop position differs from the start.
	 */
	public interface DropListener {
		void drop(int from, int to);
	}

	/**
	 * Receives the position whose click_remove view was pressed and then released over the same
	 * row.
	 */
	public interface RemoveListener {
		void remove(int which);
	}

	/**
	 * Queried about once per frame during edge scrolling; the returned speed times the
	 * milliseconds since the last step, rounded up, becomes the scroll distance.
	 */
	public interface DragScrollProfile {
		/**
		 * @param w 进入边缘滚动区的深度（0~1）
		 * @param t 开始滚动后的毫秒数
		 * @return 每毫秒滚动的像素
		 */
		float getSpeed(float w, long t);
	}

	/** 上下边缘滚动区各占列表高度的比例 */
	private static final float DRAG_SCROLL_REGION = 1 / 6f;

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private DragScrollProfile mScrollProfile;

	/** 正在拖动的行，-1 表示没有拖动 */
	private int mFromPos = INVALID_POSITION;
	/** 按下 click_remove 的行 */
	private int mRemovePos = INVALID_POSITION;
	private Bitmap mFloatBitmap;
	private final Paint mFloatPaint = new Paint();
	private int mFloatTop;
	/**
	 * mTouchOffset is the finger's distance from the row's top, which keeps the floating row from
	 * jumping under the finger.
	 */
	private int mTouchOffset;
	private int mTouchY;

	private boolean mScrolling = false;
	private long mScrollStartTime;
	private long mLastScrollTime;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Alpha 180 of 255 draws the floating row about 70% opaque.
		mFloatPaint.setAlpha(180);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setRemoveListener(RemoveListener l) {
		mRemoveListener = l;
	}

	public void setDragScrollProfile(DragScrollProfile ssp) {
		mScrollProfile = ssp;
	}

	/** 触摸点是否落在 item 中 id 对应的子控件上 */
	private boolean isOnView(View item, int id, int x, int y) {
		// Converts the child's bounds into this list's coordinates so they can be compared with
		// the raw touch point.
		View v = item.findViewById(id);
		if (v == null || v.getVisibility() != VISIBLE) {
			return false;
		}
		Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
		offsetDescendantRectToMyCoords(v, rect);
		return rect.contains(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int pos = pointToPosition(x, y);
			if (pos != INVALID_POSITION) {
				// getChildAt takes an index among the visible children, hence the subtraction of
				// the first visible position.
				View item = getChildAt(pos - getFirstVisiblePosition());
				// The drag handle is checked first, so where both views lie under the finger the
				// drag wins.
				if (mDropListener != null && isOnView(item, R.id.drag_handle, x, y)) {
					startDrag(pos, item, y);
					return true;
				}
				if (mRemoveListener != null && isOnView(item, R.id.click_remove, x, y)) {
					mRemovePos = pos;
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int y = (int) ev.getY();
		// A pending remove takes the whole gesture; it fires only if the finger lifts over the
		// same row, so sliding off cancels it.
		if (mRemovePos != INVALID_POSITION) {
			if (action == MotionEvent.ACTION_UP && pointToPosition((int) ev.getX(), y) == mRemovePos) {
				mRemoveListener.remove(mRemovePos);
			}
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mRemovePos = INVALID_POSITION;
			}
			return true;
		}
		// With no drag in progress, the list scrolls and clicks as normal.
		if (mFromPos == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			mTouchY = y;
			mFloatTop = y - mTouchOffset;
			startDragScroll();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int from = mFromPos;
			// stopDrag runs before the callback, so the listener sees no drag state and no
			// floating bitmap.
			int to = getTargetPosition(y);
			stopDrag();
			if (to != from) {
				mDropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	/** 松手处对应的行；在列表之外时取最近的一端 */
	private int getTargetPosition(int y) {
		// Uses the horizontal middle so x does not matter. Example: a release above the first
		// visible child gives the first visible position and one below the rows gives the last;
		// the clamp keeps the result within 0..getCount()-1.
		int pos = pointToPosition(getWidth() / 2, y);
		if (pos == INVALID_POSITION) {
			View first = getChildAt(0);
			pos = (first != null && y < first.getTop()) ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		return Math.max(0, Math.min(pos, getCount() - 1));
	}

	private void startDrag(int pos, View item, int y) {
		mFromPos = pos;
		mTouchY = y;
		mFloatTop = item.getTop();
		mTouchOffset = y - item.getTop();
		// A row with zero size would make createBitmap throw, so in that case no snapshot is taken
		// and only the drag state is set.
		if (item.getWidth() > 0 && item.getHeight() > 0) {
			mFloatBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
			item.draw(new Canvas(mFloatBitmap));
		}
		if (getParent() != null) {
			// Keeps parent views, such as a scroll container, from taking the gesture over
			// mid-drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
	}

	private void stopDrag() {
		mFromPos = INVALID_POSITION;
		mScrolling = false;
		// Removing the pending runnable stops auto-scroll at once; recycle frees the snapshot's
		// pixels.
		removeCallbacks(mScrollRunnable);
		if (mFloatBitmap != null) {
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		invalidate();
	}

	/** 进入上（负）或下（正）边缘滚动区的深度，0 表示不在滚动区 */
	private float getScrollDepth() {
		// Example: a height of 600 gives a 100 px region; y = 25 returns -0.75, y = 560 returns
		// 0.6, and any y from 100 to 500 returns 0.
		float region = getHeight() * DRAG_SCROLL_REGION;
		if (region <= 0) {
			return 0;
		}
		if (mTouchY < region) {
			return -Math.min(1f, (region - mTouchY) / region);
		}
		if (mTouchY > getHeight() - region) {
			return Math.min(1f, (mTouchY - (getHeight() - region)) / region);
		}
		return 0;
	}

	private void startDragScroll() {
		// mScrolling allows only one runnable chain at a time, and without a profile there is no
		// edge scrolling.
		if (!mScrolling && mScrollProfile != null && getScrollDepth() != 0) {
			mScrolling = true;
			mScrollStartTime = mLastScrollTime = SystemClock.uptimeMillis();
			post(mScrollRunnable);
		}
	}

	private final Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			float depth = getScrollDepth();
			// 不在滚动区，或已滚到该方向的尽头时停止
			if (!mScrolling || depth == 0 || !canScrollList(depth < 0 ? -1 : 1)) {
				mScrolling = false;
				return;
			}
			long now = SystemClock.uptimeMillis();
			float speed = mScrollProfile.getSpeed(Math.abs(depth), now - mScrollStartTime);
			// Example: a speed of 0.5 px/ms with 16 ms since the last step scrolls ceil(8) = 8 px;
			// at least 1 ms is counted, and one step never exceeds the list height.
			int dy = (int) Math.min(getHeight(), Math.ceil(speed * Math.max(1, now - mLastScrollTime)));
			mLastScrollTime = now;
			scrollListBy(depth < 0 ? -dy : dy);
			// Reposts for the next frame; the chain ends when the check above fails or when
			// stopDrag clears mScrolling and removes the callback.
			postOnAnimation(this);
		}
	};

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFromPos != INVALID_POSITION && mFloatBitmap != null) {
			// Drawn at x 0 after the rows, so the floating copy appears above them.
			canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
		}
	}
}
