/*
 * Keeps every stroke in one Path, so onDraw redraws all of them on each frame until Clear empties
 * it.
 */
package my.card.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Draws the finger's strokes while enabled; while disabled, touches pass to the views below. */
public class MyDrawView extends View {
	final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Path mPath = new Path();

	public MyDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void Clear() {
		mPath.reset();
		invalidate();
	}

	public void setPaintColor(int color) {
		mPaint.setColor(color);
	}

	/** width in dp. */
	public void setLineStyle(String width) {
		// Turns dp into pixels with the screen density: "3" at density 2 gives a 6 px stroke; text
		// that is not a number throws NumberFormatException.
		mPaint.setStrokeWidth(Float.parseFloat(width) * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled())
			return false;
		// ACTION_DOWN starts a new subpath so separate strokes stay apart; every other action,
		// including UP, extends the current one.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			mPath.moveTo(ev.getX(), ev.getY());
		else
			mPath.lineTo(ev.getX(), ev.getY());
		invalidate();
		return true;
	}
}
