/*
 * Detects horizontal flings and finishes the given activity on a rightward one. A leftward fling
 * is matched but returns false like any unrecognized gesture.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * メニュー画面上でのジェスチャーの対応を行うリスナ
 * 
 */
public class MenuSwaipuGestureListener extends GestureDetector.SimpleOnGestureListener {

    private Activity activity;

    /**
     * Distances are in pixels and velocity in pixels per second. For example, a fling from x=300
     * to x=450 travels 150 > 120, so it counts as a right swipe if vertical drift is at most 250
     * and |velocityX| is over 200.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public MenuSwaipuGestureListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any exception thrown during the checks is swallowed and treated as no fling.
        try {
            // Too much vertical travel means the gesture is not a horizontal swipe, so it is
            // rejected before the direction checks.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                return false;
            }
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // 左にスワイプ
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                    && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // 右にスワイプ
                activity.finish();
                return true;
            }
        } catch (Exception e) {
            // nothing
        }
        return false;
    }

}
