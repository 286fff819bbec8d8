/*
 * Shows one adapter view at a time and turns pages by horizontal swipes. onInterceptTouchEvent
 * takes the gesture from the page's buttons once the finger has moved past the touch slop, and
 * onTouchEvent turns the page on release. Until setSelection is called, mPosition is -1 and
 * nothing is shown.
 */
package my.card.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;

import my.card.lib.EcoGallery.EcoGalleryAdapterView;

/**
 * One card a page; a horizontal swipe turns the page, unless isEnabled is false. A change of the
 * adapter's data rebuilds the page shown.
 */
public class MyGallery2 extends EcoGalleryAdapterView<Adapter> {
	public boolean isEnabled = true;
	Adapter mAdapter;
	int mPosition = -1;
	View mSelectedView;
	float mDownX;
	final int mTouchSlop;

	final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			ShowPage();
		}
	};

	public MyGallery2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		adapter.registerDataSetObserver(mObserver);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public int getSelectedItemPosition() {
		return mPosition;
	}

	/** Shows the page and tells the listener; a position outside the cards is ignored. */
	public void setSelection(int position) {
		// This check also stops turns past either end: a right swipe on card 0 asks for -1 and
		// leaves the page as it was.
		if (position < 0 || position >= mAdapter.getCount())
			return;
		mPosition = position;
		ShowPage();
		if (mOnItemSelectedListener != null)
			mOnItemSelectedListener.onItemSelected(this, mSelectedView, position, mAdapter.getItemId(position));
	}

	void ShowPage() {
		if (mPosition < 0)
			return;
		removeAllViews();
		// No recycled view is passed, so every change builds the page anew and drops the old one.
		mSelectedView = mAdapter.getView(mPosition, null, this);
		addView(mSelectedView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		return isEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			mDownX = ev.getX();
		else if (ev.getActionMasked() == MotionEvent.ACTION_UP && isEnabled) {
			float dx = ev.getX() - mDownX;
			// A turn needs a drag longer than a sixth of the width: at 600 px wide, a 300 px left
			// drag (dx -300) moves to the next card, while a 90 px drag does nothing.
			if (Math.abs(dx) > getWidth() / 6f)
				setSelection(mPosition + (dx < 0 ? 1 : -1));
		}
		return true;
	}
}
