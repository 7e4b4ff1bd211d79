/*
 * A reusable navigation bar that inflates custom_navigation_bar into itself and offers a left and
 * a right button whose visibility and enabled state callers control. Clicks on either button go
 * through ButterKnife-bound handlers to a single INavigationQAOnClick listener set with
 * setINavigationOnClick; while no listener is set, clicks are ignored. The right button's look is
 * driven through tvTitle, whose background and text colour switch between a gray disabled style
 * and an orange enabled style.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.zenrabex.R;

public class CustomQANavigationBar extends FrameLayout {

    @BindView(R.id.ll_left)
    LinearLayout llLeft;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.nav_text)
    TextView tvTitle;

    public View navi;
    private Activity act;

    public CustomQANavigationBar(Context context) {
        super(context);
        initialView(context);
    }

    public CustomQANavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialView(context);
    }

    public CustomQANavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialView(context);
    }

    public void initialView(Context context) {
        // In a layout editor preview nothing is inflated or bound, so llLeft, llRight and tvTitle
        // stay null there.
        if (isInEditMode())
            return;
        // The context must be an Activity, or this cast throws ClassCastException.
        act = (Activity) context;
        navi = View.inflate(getContext(), R.layout.custom_navigation_bar, null);
        if (navi != null) {
            // Binds the annotated fields and click handlers against the inflated child before it
            // is added to this frame.
            ButterKnife.bind(this, navi);
            addView(navi, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT)
            );
        }
    }

    public void setShowLeft() {
        llLeft.setVisibility(View.VISIBLE);
    }

    public void setHideLeft(){
        llLeft.setVisibility(View.GONE);
    }

    public void setShowRight() {
        llRight.setVisibility(View.VISIBLE);
    }

    public void setHideRight(){
        llRight.setVisibility(View.GONE);
    }


    /**
     * Shows the right button while disabling it. setEnableRight reverses both the style and the
     * enabled flag.
     */
    public void setDisableRight() {
        setShowRight();
        tvTitle.setBackgroundResource(R.drawable.bg_gray_rectangle);
        tvTitle.setTextColor(getResources().getColor(R.color.text_gray));
        llRight.setEnabled(false);

    }

    public void setEnableRight() {
        setShowRight();
        tvTitle.setBackgroundResource(R.drawable.bg_orange_rectangle);
        tvTitle.setTextColor(getResources().getColor(R.color.text_white));
        llRight.setEnabled(true);
    }

    public void setRightText(String title){
        tvTitle.setText(title);
    }

    @OnClick(R.id.ll_left)
    void onClickLeft(){
        // The null check lets clicks arrive safely before setINavigationOnClick has been called.
        if (iNavigationOnClick != null)
            iNavigationOnClick.onLeftClick();
    }
    @OnClick(R.id.ll_right)
    void onClickRight(){
        if (iNavigationOnClick != null)
            iNavigationOnClick.onRightClick();
    }

    private INavigationQAOnClick iNavigationOnClick;

    public void setINavigationOnClick(INavigationQAOnClick iNavigationOnClick) {
        this.iNavigationOnClick = iNavigationOnClick;
    }



}
