/*
 * A full 0 to 360 degree rotation pivoting on the absolute pixel point (21, 21), lasting 1.5
 * seconds.
 */
package net.zenrabex.framework.animation;

import android.view.animation.RotateAnimation;

/**
 * SwipeReload時のアニメーション
 */
public class SwipeReloadAnimation extends RotateAnimation {

	public SwipeReloadAnimation() {
		super(0, 360, 21, 21);
		super.setDuration(1500);
	}
	
}
