/*
 * Lays out a tournament bracket as absolutely positioned children of a FrameLayout. drawByRound
 * picks the item height, clears old children and calls drawColumn for the first column, which then
 * recurses once for the next column. Each later column's item height and gap come from the
 * rectangles recorded for the previous column, so each new item lines up against the pair of items
 * it follows. Item views come from the ScheduleViewAdapter, which calls onChanged to trigger a
 * redraw once setAdapter has registered this view.
 */
package net.zenrabex.controller.drawsystem;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.zenrabex.R;
import net.zenrabex.framework.utils.Utils;

public class ScheduleView extends FrameLayout implements ScheduleViewAdapter.IOnDataChanged {

    /**
     * Defaults are in dp; the constructor scales them by display density unless the layout
     * supplies a dimension.
     */
    private int mGapSpace = 40;
    private int mItemWidth = 140;
    private int mItemHeight = 140;
    private int mBaseItemHeight;
    /**
     * One rectangle per first-column item, covering the item plus the gap below it; drawColumn
     * reads it to place the next column.
     */
    private Rect[] mItemsRectangles;
    private ScheduleViewAdapter mAdapter;
    /**
     * Width multipliers: a round 1 column is 1.4 item widths, a main round 2 column is 0.6.
     */
    private final float column1Width = 1.4f;
    private final float column2Width = 0.6f;

    public ScheduleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScheduleView, 0, 0);
        try {
            // Styled attribute indices 2, 1 and 0 hold width, height and gap. Example: at density
            // 2 the default width 140 becomes 280 px.
            mItemWidth = (int) a.getDimension(2, (int) toDp(mItemWidth));
            mItemHeight = (int) a.getDimension(1, (int) toDp(mItemHeight));
            // Kept so drawByRound can restore the height after a doubles draw has overwritten it.
            mBaseItemHeight = mItemHeight;
            mGapSpace = (int) a.getDimension(0, (int) toDp(mGapSpace));

        } finally {
            a.recycle();
        }
    }

    /**
     * Converts dp to pixels by multiplying by display density, e.g. 40 at density 3 gives 120.
     */
    private float toDp(float pixel) {
        Resources r = getContext().getResources();
        return pixel * r.getDisplayMetrics().density;
    }

    private void getDoubleHeight() {
        // Overwrites the item height with 150dp; singles draws restore the base height.
        mItemHeight = (int) Utils.convertDpToPx(getContext(), 150f);
    }

    /**
     * Clears existing children and registers this view as the adapter's change listener; nothing
     * is drawn until drawByRound runs.
     */
    public void setAdapter(ScheduleViewAdapter adapter) {
        removeAllViews();
        mAdapter = adapter;
        mAdapter.setOnDataChangedListener(this);
    }

    @Override
    public void onChanged(boolean m, int qualification) {
        drawByRound(m, qualification);
    }

    public void drawByRound(boolean m, int qualification) {
        if (!m) getDoubleHeight();
        else mItemHeight = mBaseItemHeight;
        removeAllViews();

        // With no adapter, or no matches for this round, the view is left empty after
        // removeAllViews.
        if (mAdapter == null || mAdapter.getCount(qualification) == 0) return;
        // Sized to the first column's count; the second column has half as many items, so its
        // indices fit.
        mItemsRectangles = new Rect[mAdapter.getCount(qualification)];
        for (int i = 0; i < mAdapter.getCount(qualification); i++) {
            mItemsRectangles[i] = new Rect();
        }

        // Starts at the top-left corner in round 1. The qualification value becomes the column
        // argument, which the adapter maps to key qualification-1.
        drawColumn(m, 1, qualification, true, mAdapter.getCount(qualification), 0, 0, mItemHeight, mGapSpace);
    }

    private boolean isFinalRound(int column) {
        return mAdapter.getCount(column) == 1;
    }


    private void drawColumn(boolean m, int qualificationRound, int column, boolean isMain, int totalItems, int left, int top, int currentItemHeight, int currentItemPadding) {


        // In round 2 this checks the list drawn in round 1 (adapter key column-2). If that list
        // held exactly one match, a single result view replaces the second column. From round 3
        // on, a main draw stops, so at most two columns appear.
        if (qualificationRound == 2 && isFinalRound(column - 1)) {
            //set by result 2
            ScheduleViewFinalItemView v1 = mAdapter.getItemFinalView(column - 1);
            LayoutParams params = new LayoutParams((int) (mItemWidth * column2Width), mItemHeight);
            params.leftMargin = left;
            params.topMargin = top;

            addView(v1, params);
            return;
            //show result
        } else if (qualificationRound > 2 && isMain) {
            //No longer sub-round
            return;
        }

        if (totalItems < 1) return;
        // Example: an item width of 280 gives 392 px for round 1 and 168 px for the main round 2.
        int mWidth = qualificationRound == 1 ? (int) (mItemWidth * column1Width) : isMain ? (int) (mItemWidth * column2Width) : (int) (mItemWidth * column1Width);
        for (int index = 0; index < totalItems; index++) {

            // When m is true, single-row item views are used; otherwise the doubles variant comes
            // from getItemViewDouble.
            if (m) {
                ScheduleViewItemView v = qualificationRound == 2 && isMain ?
                        mAdapter.getItemView(column, index) :
                        mAdapter.getItemView(column, index);

                LayoutParams params = new LayoutParams(mWidth, currentItemHeight);
                params.leftMargin = left;
                params.topMargin = top;
                addView(v, params);
            } else {
                ScheduleViewItemViewDouble v = mAdapter.getItemViewDouble(column, index);
                LayoutParams params = new LayoutParams(mWidth, currentItemHeight);
                params.leftMargin = left;
                params.topMargin = top;
                addView(v, params);
            }


            // Each rectangle runs from this item's top to the new top, so it includes the gap
            // below the item.
            top += currentItemHeight + currentItemPadding;
            mItemsRectangles[index].set(left, top - currentItemHeight - currentItemPadding, left + mWidth, top);

        }

        // Top moves to the vertical middle of the first item, and both gap and height become item
        // height plus gap. Example: height 280 and gap 80 give top 140, height 360 and gap 360, so
        // the first new item runs from the middle of item 0 (140) to the middle of item 1 (500).
        top = mItemsRectangles[0].top + (mItemsRectangles[0].bottom - mItemsRectangles[0].top - currentItemPadding) / 2;
        currentItemPadding = mItemsRectangles[0].bottom - mItemsRectangles[0].top;
        // With one item there is no second rectangle, so the height stays unchanged.
        if (totalItems > 1)
            currentItemHeight = mItemsRectangles[1].bottom - mItemsRectangles[0].bottom;
        left += mWidth;

        // Recurses with half the items, one column to the right, and the next adapter key.
        drawColumn(m, qualificationRound + 1, column + 1, isMain, totalItems / 2, left, top, currentItemHeight, currentItemPadding);

    }

}
