/*
 * Shows one notification passed in the launching intent: its outline becomes both the window title
 * and the heading, its detail fills the body, and an image view is either hidden or loaded from
 * the notification's URL. One GestureDetector built in onCreate receives touches from the activity
 * itself and, through NotificationScrollTouchListener, from the scroll view. Back and the
 * action-bar up button both finish with a slide transition.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Notification;

public class NotificationDetailActivity extends Activity {
    private final static int RESOURCE = R.layout.activity_information_detail;

    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs how long onCreate took
        long start = System.currentTimeMillis();
        // Setup runs inside try so the finally block logs the elapsed time even when a step
        // throws; the exception still propagates.
        try {
            super.onCreate(savedInstanceState);

            setContentView(RESOURCE);

            ((ApplicationContext) getApplicationContext()).inject(this);

            getActionBar().setDisplayHomeAsUpEnabled(true);

            // NotificationScrollTouchListener reads this field on every scroll-view touch, so it
            // must be set before touches arrive.
            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

            ScrollView scrollView = (ScrollView) findViewById(R.id.infoScrollView);
            scrollView.setOnTouchListener(new NotificationScrollTouchListener(this));

            // The caller must store a Notification under this resource-named key; if the extra is
            // absent this is null and the getOutline call below throws.
            Notification notification = (Notification) getIntent().getSerializableExtra(
                    getResources().getString(R.string.intent_extra_key_notification));

            setTitle(notification.getOutline());
            TextView titleTv = (TextView) findViewById(R.id.infoTitleTextView);
            titleTv.setText(notification.getOutline());

            TextView infoTv = (TextView) findViewById(R.id.infoDetailTextView);
            infoTv.setText(notification.getDetail());

            ImageView imageView = (ImageView) findViewById(R.id.infoImageView);
            // When StringUtils.isEmpty reports the URL empty the view is set GONE so it takes no
            // layout space; otherwise the image loader is given the URL and the view is made
            // visible.
            if(StringUtils.isEmpty(notification.getImageUrl())) {
                imageView.setVisibility(View.GONE);
            }else if(notification.getImageUrl() != null) {
                ImageLoader.getInstance().displayImage(notification.getImageUrl(), imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // アクションバーの戻るがクリックされた時の処理
                finish();
                // The slide animation replaces the default exit transition; with no break, control
                // then reaches the superclass call like any other item.
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(gestureDetector.onTouchEvent(event)) {
            return true;
        }else {
            return false;
        }
    }
}
