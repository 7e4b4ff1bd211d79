/*
 * ListView that measures itself tall enough to show all its rows, so it can sit inside a scrolling
 * parent without scrolling on its own.
 */
package net.zenrabex.controller.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    public NonScrollListView(final Context context) {
        super(context);
    }

    public NonScrollListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, whose top two bits hold
     * the mode.
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measure with the largest possible height so every row is laid out, no scrolling
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));

        // Storing the measured height in the layout params makes later layout passes use the full
        // content height.
        final ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
