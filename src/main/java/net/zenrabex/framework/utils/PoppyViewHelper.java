/*
 * Slides a home button out of view while a ListView or MyScrollView scrolls and back in when it
 * stops, and shows a next-article bar only while a given content view is on screen.
 * createPoppyViewOnListView attaches a scroll listener that calls onScrolling once movement passes
 * a pixel threshold and onUnScroll when scrolling ends. Those two share the isRunning flag, so the
 * slide-out animation starts once per scroll gesture. onLostConnect and onConnect flip isNetWork
 * and hide or show the poppy view. The add* methods must be called first, because showSlide and
 * toggleNextButton act only on views registered there.
 */
package net.zenrabex.framework.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import net.zenrabex.R;
import net.zenrabex.main.MainActivity;

public class PoppyViewHelper {

    /**
     * Minimum pixel change between two scroll readings that counts as real scrolling; smaller
     * jitter is ignored.
     */
    private static final int SCROLL_DIRECTION_CHANGE_THRESHOLD = 7;

    private View mPoppyView;
    private View mSlideView;

    private int mPoppyViewHeight = -1;

    /**
     * Cached width of the slide view, -1 until showSlide first measures it; it is the translationX
     * that pushes the view off to the right.
     */
    private int mSlideWidth = -1;
    /**
     * Set once a hide has been triggered in the current gesture so later scroll events skip it;
     * cleared by onUnScroll.
     */
    private boolean isRunning = false;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private boolean isNetWork = true;
    private Activity mActivity;

    /**
     * Screen height in pixels; the default of 800 is replaced in the constructor and drives the
     * home button's bottom margin.
     */
    private int mScreenH = 800;

    public PoppyViewHelper(Activity activity) {
        mActivity = activity;
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size=new Point();
        display.getSize(size);
        mScreenH = size.y;
    }

    /**
     * Only ListView and MyScrollView get a scroll listener; for any other view the poppy view is
     * stored but never reacts to scrolling.
     */
    public View createPoppyViewOnListView(View listView, View poppyView) {
        mPoppyView = poppyView;
        if (listView instanceof ListView) {
            initPoppyViewOnListView((ListView) listView);
        } else if (listView instanceof MyScrollView) {
            initPoppyViewOnScrollView((MyScrollView) listView);
        }

        return poppyView;
    }


    public void addHomeView(View view) {
        // The cast needs the view to sit in a FrameLayout, otherwise it throws ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        // Lifts the button by a quarter of the screen height, e.g. 1920 px gives a 480 px bottom
        // margin.
        params.setMargins(0, 0, 0, (mScreenH / 4));
        view.setLayoutParams(params);
        mSlideView = view;
        mSlideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(mActivity.getApplicationContext(), MainActivity.class);
                // Reuses an existing MainActivity and clears activities above it, instead of
                // stacking a new copy.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(i);
            }
        });
    }

    private View mNextView;
    /**
     * Content view whose on-screen visibility decides whether the next-article bar is shown during
     * scroll view scrolling.
     */
    private View view;

    public void addHomeViewArticle(View view, int margin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        // Same as addHomeView, but the caller picks the bottom margin instead of a quarter of the
        // screen.
        params.setMargins(0, 0, 0, margin);
        view.setLayoutParams(params);
        mSlideView = view;
        mSlideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent i = new Intent(mActivity.getApplicationContext(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(i);
            }
        });
    }

    /**
     * 次の記事を読む
     */
    public void addNextView(View view, View next, int margin, final OnNextArticleClick leftListener,
                            final OnNextArticleClick rightListener) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
                .getLayoutParams();
        params.setMargins(0, 0, 0, margin);
        view.setLayoutParams(params);
        mNextView = view;
        this.view = next;
        // Both click handlers are wired only when leftListener is non-null; rightListener is
        // called as given.
        if (leftListener != null) {
            view.findViewById(R.id.content_article_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    leftListener.onClick();
                }
            });
            view.findViewById(R.id.content_article_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rightListener.onClick();
                }
            });
        }
    }

    public interface OnNextArticleClick {
        public void onClick();
    }

    /**
     * Does nothing until addNextView has set mNextView; disabling comes before the fade so taps
     * are refused while it fades.
     */
    private void toggleNextButton(boolean show) {
        if (mNextView == null)
            return;
        if (show) {
            mNextView.setVisibility(View.VISIBLE);
            mNextView.setEnabled(true);
            mNextView.animate().alpha(1).start();

        } else {
            mNextView.setEnabled(false);
            // withEndAction needs API 16, so the view turns INVISIBLE only after the fade; older
            // devices use a 700 ms nineoldandroids fade and hide the view at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mNextView.animate().alpha(0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mNextView.setVisibility(View.INVISIBLE);
                    }
                }).start();
            } else {
                ObjectAnimator animator = ObjectAnimator.ofFloat(mNextView, "alpha", 0);
                animator.setDuration(700);
                animator.start();
                mNextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showPoppy(boolean isShow) {

    }

    /**
     * Without network only the slide view is hidden, and isRunning is set only when that view
     * exists; with network the flag is set regardless.
     */
    private void onScrolling() {
        if (!isNetWork) {
            if (null != mSlideView && !isRunning) {
                showSlide(false);
                isRunning = true;
            }
        } else {
            if (!isRunning) {
                showPoppy(false);
                if (null != mSlideView) {
                    showSlide(false);
                }
                isRunning = true;
            }
        }
    }

    /**
     * Runs on every idle or end-of-scroll event without checking isRunning, so the show animation
     * may be repeated.
     */
    private void onUnScroll() {
        if (!isNetWork) {
            if (null != mSlideView) {
                showSlide(true);
            }
            isRunning = false;
        } else {
            isRunning = false;

            showPoppy(true);

            if (null != mSlideView) {
                showSlide(true);
            }
        }
    }

    private void initPoppyViewOnListView(final AbsListView listView) {
        if (null != mPoppyView) {
            mPoppyView.setVisibility(View.VISIBLE);
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            int mScrollPosition;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The scroll state is stored in the shared field; any non-idle state (touch or
                // fling) counts as scrolling.
                mScrollState = scrollState;
                if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    onUnScroll();
                } else {
                    onScrolling();
                }
            }

            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int top = 0;

                View c = v.getChildAt(0);
                if (c != null) {
                    int firstVisiblePosition = v.getFirstVisiblePosition();
                    // Estimates the absolute scroll offset assuming equal row heights: first
                    // visible item 3, row height 100, child top -40 gives 3*100+40 = 340.
                    top = -c.getTop() + firstVisiblePosition * c.getHeight();
                }

                //Scrollのイベント検知
                if (Math.abs(top - mScrollPosition) >= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
                    onScrolling();
                }

                // Stored on every callback, so the threshold compares consecutive callbacks and
                // not the gesture's start.
                mScrollPosition = top;
            }
        });
    }

    private void initPoppyViewOnScrollView(final MyScrollView listView) {
        listView.setOnScrollListener(new MyScrollView.OnScrollListener() {
                                         @Override
                                         public void onScrollChanged(int x, int y, int old_x, int old_y) {
                                             // A step of at least 7 px between old_y and y counts
                                             // as scrolling; e.g. 120 to 126 is ignored.
                                             if (Math.abs(y - old_y) >= SCROLL_DIRECTION_CHANGE_THRESHOLD) {
                                                 onScrolling();
                                                 if (view == null) return;
                                                 Rect visibleRect = new Rect();
                                                 // The scroll view's hit rect is filled in here, then
                                                 // overwritten by getLocalVisibleRect, which returns
                                                 // true when any part of the content view is visible.
                                                 listView.getHitRect(visibleRect);
                                                 if (view.getLocalVisibleRect(visibleRect)) {
                                                     toggleNextButton(true);
                                                 } else {
                                                     toggleNextButton(false);
                                                 }
                                             }
                                         }

                                         @Override
                                         public void onEndScroll() {
                                             onUnScroll();
                                         }
                                     }
        );
    }

    /**
     * Hides the poppy view with GONE, so it also gives up its layout space.
     */
    public void onLostConnect() {
        isNetWork = false;
        if (mPoppyView != null) {
            mPoppyView.setVisibility(View.GONE);
        }
    }

    public void onConnect() {
        isNetWork = true;
        if (mPoppyView != null) {
            mPoppyView.setVisibility(View.VISIBLE);
            // Re-requests an ad on reconnect when the poppy view is an AdView.
            if (mPoppyView instanceof AdView) {
                ((AdView) mPoppyView).loadAd(AdmobUtils.getAdrequest());
            }
        }
    }


    public void showSlide(final boolean isShow) {
        // Posting defers the work until after layout so getWidth returns the measured size;
        // mSlideView must have been set by an add* method.
        mSlideView.post(new Runnable() {
            @Override
            public void run() {
                if (mSlideWidth <= 0) {
                    mSlideWidth = mSlideView.getWidth();
                }
                float f = 0;
                if (isShow) {
                    f = 0;
                } else {
                    f = mSlideWidth;
                }
                float shift = f;
                // Animates over 300 ms, to 0 to show the view or to its full width to slide it off
                // the right edge.
                ViewPropertyAnimator.animate(mSlideView).setDuration(300).translationX(shift);
            }
        });
    }
}
