/*
 * A gesture listener that finishes the host Activity on a rightward fling and plays a
 * slide-in-left, slide-out-right transition.
 */
package net.zenrabex.framework.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import net.zenrabex.R;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private Activity activity;

	public SwipeGestureListener(Activity activity){
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Any exception here is swallowed, and the method falls through to return false.
		try {
			// Too much vertical drift rejects the fling: a 300px vertical change exceeds 250
			// whatever the X movement.
			if(Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				return false;

			 // 右方向へのスワイプでActivityを終了する
			 if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				// Example: moving 150px right at 300 px/s passes both the 120px distance and the
				// 200 velocity thresholds.
				activity.finish();
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				return true;
			}
		} catch (Exception e) {
			// nothing
		}
		return false;
	}
}
