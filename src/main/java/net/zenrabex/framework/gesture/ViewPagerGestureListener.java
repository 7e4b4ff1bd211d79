/*
 * A page-change listener that finishes the host Activity after a drag on a pager resting at page 0
 * with zero offset. onPageScrolled records the latest position and offsets. DRAGGING arms
 * canFinishGesture only if that record shows page 0 at rest, SETTLING disarms it, and IDLE
 * finishes the Activity if it is armed and the record still shows page 0 at rest.
 */
package net.zenrabex.framework.gesture;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import net.zenrabex.R;

public class ViewPagerGestureListener extends ViewPager.SimpleOnPageChangeListener {

	private Activity activity;
	private boolean canFinishGesture;
	int position;
	float positionOffset;
	int positionOffsetPixels;

	public ViewPagerGestureListener(Activity activity){
		this.activity = activity;
		// -1 values mean no scroll has been seen yet, so neither check passes before the first
		// onPageScrolled call.
		position = -1;
		positionOffset = -1;
		positionOffsetPixels = -1;
		canFinishGesture = false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch( state ) {
			// スクロール停止
			case ViewPager.SCROLL_STATE_IDLE:
				// Both conditions are needed: the gesture must have started at rest on page 0 and
				// still be there when scrolling stops.
				if (isFinishActivity() && canFinishGesture) {
					activity.finish();
					activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				}
				break;
			// ビュー移動準備
			case ViewPager.SCROLL_STATE_DRAGGING:
				setCanFinishGesture();
				break;
			// ビュー移動中
			case ViewPager.SCROLL_STATE_SETTLING:
				canFinishGesture = false;
				break;
		}
	}

	private void setCanFinishGesture() {
		if (position == 0 && positionOffset == 0 && positionOffsetPixels == 0) {
			canFinishGesture = true;
		} else {
			canFinishGesture = false;
		}
	}

	private boolean isFinishActivity() {
		boolean isFinish = position == 0 && positionOffset == 0 && positionOffsetPixels == 0;
		return isFinish;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		this.positionOffset = positionOffset;
		this.positionOffsetPixels = positionOffsetPixels;
	}

	@Override
	public void onPageSelected(int position) {
	}
}
