/*
 * Forwards scroll-view touches to the activity's shared gesture detector; true consumes an event
 * the detector handled, false leaves it to the scroll view to scroll.
 */
package net.zenrabex.controller.menus;

import android.view.MotionEvent;
import android.view.View;

class NotificationScrollTouchListener implements View.OnTouchListener {
    final NotificationDetailActivity activity;

    NotificationScrollTouchListener(NotificationDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(activity.gestureDetector.onTouchEvent(event)) {
            return true;
        }else {
            return false;
        }
    }
}
