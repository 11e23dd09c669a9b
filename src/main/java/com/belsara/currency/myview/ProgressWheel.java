/*
 * Indeterminate spinner that draws a quarter-circle arc and, on each frame, advances its angle by
 * the time elapsed, so it turns at SPIN_SPEED degrees per second whatever the frame rate. While
 * visible, each onDraw schedules the next frame. A visibility change resets the clock and redraws.
 */
package com.belsara.currency.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.belsara.currency.R;

/**
 * @Description   加载中的转圈：一段弧线不停旋转（不确定进度）
 */
public class ProgressWheel extends View {

	/** 每秒转过的角度 */
	private static final float SPIN_SPEED = 230f;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private float angle = 0;
	private long lastTime = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		barPaint.setColor(getResources().getColor(R.color.blue));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(4 * density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke width keeps the whole stroke inside the padded area.
		float half = barPaint.getStrokeWidth() / 2;
		bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
				getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
		long now = SystemClock.uptimeMillis();
		// A lastTime of 0 marks the first frame after a reset; that frame draws without advancing,
		// so the arc does not jump after being hidden.
		if (lastTime != 0) {
			// Example: 16 ms between frames adds 230 * 16 / 1000 = 3.68 degrees; the modulo keeps
			// angle below 360.
			angle = (angle + SPIN_SPEED * (now - lastTime) / 1000f) % 360;
		}
		lastTime = now;
		// Subtracting 90 makes angle 0 start the arc at twelve o'clock, from where it sweeps 90
		// degrees clockwise.
		canvas.drawArc(bounds, angle - 90, 90, false, barPaint);
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		lastTime = 0;
		if (visibility == VISIBLE) {
			invalidate();
		}
	}
}
