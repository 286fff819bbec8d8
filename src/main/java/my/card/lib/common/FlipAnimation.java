/*
 * Turns a view over around the Y axis in two stages with property animators. flipCard rotates
 * fromView from 0 to 90 degrees, then swaps visibility (only when the views differ) and rotates
 * toView from -90 back to 0. Listener 1 hears the first stage and listener 2 the second, and
 * either may be null. Listener 1 must be set before flipCard, since the first stage captures it
 * when it starts.
 */
package my.card.lib.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Turns a card over: the first half turns fromView edge-on, then toView (which may be the same
 * view) turns in from the other edge. Each half has its own listener.
 */
public class FlipAnimation {
	public interface OnAnimationListener {
		void onAnimationStart();

		void onAnimationEnd();
	}

	public long Duration = 250;
	View fromView, toView;
	OnAnimationListener mListener1, mListener2;

	public FlipAnimation(Context ctx, View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		// Scales the camera distance by screen density so the perspective looks alike on each
		// screen; for example, density 2 gives 16000.
		float distance = 8000 * ctx.getResources().getDisplayMetrics().density;
		fromView.setCameraDistance(distance);
		toView.setCameraDistance(distance);
	}

	public void setOnAnimation1Listener(OnAnimationListener l) {
		mListener1 = l;
	}

	public void setOnAnimation2Listener(OnAnimationListener l) {
		mListener2 = l;
	}

	public void flipCard() {
		Turn(fromView, 0, 90, mListener1, new Runnable() {
			@Override
			public void run() {
				// When both views are the same, nothing is hidden: the view turns back in after
				// listener 1 has had the chance to change its content.
				if (fromView != toView) {
					fromView.setVisibility(View.GONE);
					toView.setVisibility(View.VISIBLE);
				}
				Turn(toView, -90, 0, mListener2, null);
			}
		});
	}

	void Turn(View v, float from, float to, final OnAnimationListener l, final Runnable next) {
		ObjectAnimator an = ObjectAnimator.ofFloat(v, "rotationY", from, to).setDuration(Duration);
		an.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				if (l != null)
					l.onAnimationStart();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (l != null)
					l.onAnimationEnd();
				// next runs after the listener's end callback, so the first stage's listener work
				// is done before the second stage starts.
				if (next != null)
					next.run();
			}
		});
		an.start();
	}
}
