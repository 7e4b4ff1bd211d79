/*
 * Sends each touch on the terms scroll view to the activity's detector; it consumes only events
 * the detector handled, so others still scroll the view.
 */
package net.zenrabex.controller.menus;

import android.view.MotionEvent;
import android.view.View;

class TermsOfServiceScrollTouchListener implements View.OnTouchListener {
    final TermsOfServiceActivity activity;

    TermsOfServiceScrollTouchListener(TermsOfServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(activity.detector.onTouchEvent(event)) {
            return true;
        }else {
            return false;
        }
    }
}
