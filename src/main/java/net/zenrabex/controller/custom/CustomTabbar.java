/*
 * Builds a four-tab bottom bar by inflating a layout into itself and keeping each tab's container
 * and label. A click on any container is passed by view id to the registered ITabarOnClick, then
 * activeBackgroundTab restyles the bar. That method gives one tab a green background and white,
 * selected text, and resets the other three to white backgrounds with gray text. Every constructor
 * runs the same setup, so the Home tab starts highlighted. A separate new-notification badge is
 * shown or hidden by the caller, whatever tab is active.
 */
package net.zenrabex.controller.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenrabex.R;

public class CustomTabbar extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rlHome;
    private RelativeLayout rlPostQuestion;
    private RelativeLayout rlNotification;
    private RelativeLayout rlMypage;
    private TextView tvHome;
    private TextView tvPostQuestion;
    private TextView tvNotification;
    private TextView tvMypage;
    private TextView tvNewNotification;
    private ITabarOnClick tabarOnClick;

    public CustomTabbar(Context context) {
        super(context);
        initialView();
    }

    public CustomTabbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView();
    }

    public CustomTabbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView();
    }

    private void initialView() {
        // Inflated without a parent, so the root's own layout attributes are not applied; it is
        // added below with full width and wrap-content height from these params instead.
        View view = View.inflate(getContext(), R.layout.custom_tab_bar, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (view != null) {
            addView(view, params);

            // Each tab container sends its clicks to this class, so onClick gets the container id
            // (rlHome, rlPostQuestion, rlNotification or rlMypage), the same ids
            // activeBackgroundTab checks.
            rlHome = (RelativeLayout)view.findViewById(R.id.rlHome);
            rlHome.setOnClickListener(this);

            rlPostQuestion = (RelativeLayout)view.findViewById(R.id.rlPostQuestion);
            rlPostQuestion.setOnClickListener(this);

            rlNotification = (RelativeLayout)view.findViewById(R.id.rlNotification);
            rlNotification.setOnClickListener(this);

            rlMypage = (RelativeLayout)view.findViewById(R.id.rlMypage);
            rlMypage.setOnClickListener(this);

            tvHome = (TextView)view.findViewById(R.id.tvHome);
            tvMypage = (TextView)view.findViewById(R.id.tvMypage);
            tvNotification = (TextView)view.findViewById(R.id.tvNotification);
            tvNewNotification = (TextView) view.findViewById(R.id.tv_new_notification);
            tvPostQuestion = (TextView)view.findViewById(R.id.tvPostQuestion);
        }

        // Start with Home highlighted; this reads the container and label fields set above, so it
        // depends on the inflation having succeeded.
        activeBackgroundTab(R.id.rlHome);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the restyle, so the listener still sees the previously
        // highlighted tab; a listener must be set through setTabarOnClick before the first click,
        // as it is called without a null check.
        tabarOnClick.OnButton(v.getId());
        activeBackgroundTab(v.getId());
    }

    public ITabarOnClick getTabarOnClick() {
        return tabarOnClick;
    }

    public void setTabarOnClick(ITabarOnClick tabarOnClick) {
        this.tabarOnClick = tabarOnClick;
    }

    public interface ITabarOnClick {
        void OnButton(int ID);
    }

    /**
     * Highlights the tab whose container id is resID: R.color.back_green background, selected
     * label and white text, while the other three get white backgrounds, unselected labels and
     * gray text. Callers can call it directly, for example with R.id.rlNotification to mark
     * Notification active without a click; an id matching none of the four containers leaves every
     * style unchanged.
     */
    public void activeBackgroundTab(final int resID) {
        if (resID == R.id.rlHome) {
            rlHome.setBackgroundColor(getResources().getColor(R.color.back_green));
            rlMypage.setBackgroundColor(Color.WHITE);
            rlNotification.setBackgroundColor(Color.WHITE);
            rlPostQuestion.setBackgroundColor(Color.WHITE);

            tvHome.setSelected(true);
            tvPostQuestion.setSelected(false);
            tvMypage.setSelected(false);
            tvNotification.setSelected(false);

            tvHome.setTextColor(Color.WHITE);
            tvMypage.setTextColor(Color.GRAY);
            tvNotification.setTextColor(Color.GRAY);
            tvPostQuestion.setTextColor(Color.GRAY);
        }

        if (resID == R.id.rlNotification) {
            rlHome.setBackgroundColor(Color.WHITE);
            rlMypage.setBackgroundColor(Color.WHITE);
            rlNotification.setBackgroundColor(getResources().getColor(R.color.back_green));
            rlPostQuestion.setBackgroundColor(Color.WHITE);

            tvHome.setSelected(false);
            tvPostQuestion.setSelected(false);
            tvMypage.setSelected(false);
            tvNotification.setSelected(true);

            tvHome.setTextColor(Color.GRAY);
            tvMypage.setTextColor(Color.GRAY);
            tvNotification.setTextColor(Color.WHITE);
            tvPostQuestion.setTextColor(Color.GRAY);
        }

        if (resID == R.id.rlMypage) {
            rlHome.setBackgroundColor(Color.WHITE);
            rlMypage.setBackgroundColor(getResources().getColor(R.color.back_green));
            rlNotification.setBackgroundColor(Color.WHITE);
            rlPostQuestion.setBackgroundColor(Color.WHITE);

            tvHome.setSelected(false);
            tvPostQuestion.setSelected(false);
            tvMypage.setSelected(true);
            tvNotification.setSelected(false);

            tvHome.setTextColor(Color.GRAY);
            tvMypage.setTextColor(Color.WHITE);
            tvNotification.setTextColor(Color.GRAY);
            tvPostQuestion.setTextColor(Color.GRAY);
        }

        if (resID == R.id.rlPostQuestion) {
            rlHome.setBackgroundColor(Color.WHITE);
            rlMypage.setBackgroundColor(Color.WHITE);
            rlNotification.setBackgroundColor(Color.WHITE);
            rlPostQuestion.setBackgroundColor(getResources().getColor(R.color.back_green));

            tvHome.setSelected(false);
            tvPostQuestion.setSelected(true);
            tvMypage.setSelected(false);
            tvNotification.setSelected(false);

            tvHome.setTextColor(Color.GRAY);
            tvMypage.setTextColor(Color.GRAY);
            tvNotification.setTextColor(Color.GRAY);
            tvPostQuestion.setTextColor(Color.WHITE);
        }
    }

    /**
     * Shows the new-notification badge; hideNotification uses GONE, so a hidden badge also takes
     * no layout space.
     */
    public void showNotification() {
        tvNewNotification.setVisibility(View.VISIBLE);
    }

    public void hideNotification() {
        tvNewNotification.setVisibility(View.GONE);
    }

}
