/*
 * Shows a web page in a WebView. onCreate reads the URL from the launching intent, ties page-load
 * callbacks to one progress dialog, and routes touches to a swipe gesture detector before loading
 * the page. Back and the Up button both blank the page, finish the activity and play a slide
 * transition. onCreate and onStop log how long they took, and onStart reports a screen name to the
 * tracker each time the activity starts.
 */
package net.zenrabex.controller.article;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.tracker.TrackerUtils;

public class WebViewArticleActivity extends Activity {
    private static final int RESOURCE = R.layout.activity_article_web_view;

    private WebView articleWebView;

    private ProgressDialog pd;

    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        // The try/finally makes the duration log run even when setup throws.
        try {
            super.onCreate(savedInstanceState);

            ((ApplicationContext) getApplicationContext()).inject(this);

            setContentView(RESOURCE);

            getActionBar().setDisplayHomeAsUpEnabled(true);

            gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

            // The URL arrives as a serializable extra whose key is read from a string resource.
            String webUrl = (String) getIntent().getSerializableExtra(getString(R.string.intent_extra_key_web_url));

            articleWebView = (WebView) findViewById(R.id.articleWebView);

            // Each page start shows the shared progress dialog and each page finish hides it, so
            // the dialog covers every load in this WebView.
            articleWebView.setWebViewClient(new WebViewClient() {

                /*
                 * (non-Javadoc)
                 *
                 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView,
                 * java.lang.String, android.graphics.Bitmap)
                 */
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    showProgressDialog();
                }

                /*
                 * (non-Javadoc)
                 *
                 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
                 * java.lang.String)
                 */
                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissProgressDialog();
                }
            });

            articleWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent event) {
                    // Returning true only when the detector recognised a gesture leaves ordinary
                    // taps and scrolls to the WebView itself.
                    if (WebViewArticleActivity.this.gestureDetector.onTouchEvent(event)) {
                        return true;
                    }
                    return false;
                }
            });

            // Enable JavaScript for the loaded pages.
            articleWebView.getSettings().setJavaScriptEnabled(true);
            articleWebView.loadUrl(webUrl);
        } finally {
            logExecutionTime("onCreate", startTime);
        }
    }

    @Override
    protected void onStop() {
        long startTime = System.currentTimeMillis();
        try {
            super.onStop();
        } finally {
            logExecutionTime("onStop", startTime);
        }
    }

    // Logs how long a lifecycle method took, in milliseconds.
    private void logExecutionTime(String methodName, long startTime) {
        // Uses wall-clock time, so a start at 1000 and an end at 1250 logs "onCreate: 250ms".
        long elapsed = System.currentTimeMillis() - startTime;
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }

    @Override
    protected void onStart() {
        super.onStart();

        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_web_article),
                (ApplicationContext) getApplicationContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // The client is removed first, so loading the blank page below no longer calls
            // showProgressDialog on an activity that is finishing.
            articleWebView.setWebViewClient(null);
            articleWebView.loadData("", "text/html; charset=utf-8", "UTF-8");

            finish();
            // Called right after finish, so the closing transition uses the slide animations
            // instead of the default ones.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same teardown as the Up button; the event is still passed to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            articleWebView.setWebViewClient(null);
            articleWebView.loadData("", "text/html; charset=utf-8", "UTF-8");

            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the WebView reach the gesture detector here, and its result is reported
        // as whether the event was handled.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Creates the dialog on first use and reuses it for every later page. The user cannot cancel
     * it, so it stays up until dismissProgressDialog runs.
     */
    final void showProgressDialog() {
        // Initialize Progress Dialog properties
        if (pd == null) {
            pd = new ProgressDialog(WebViewArticleActivity.this);
            pd.setMessage("Loading. Please wait...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
        }

        pd.show();
    }

    final void dismissProgressDialog() {
        // The null check covers the case where no page ever started loading, and isShowing avoids
        // a second dismiss when a page finish and onDestroy both arrive.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing, so it is not left attached to the window while
        // the activity is destroyed.
        dismissProgressDialog();

        super.onDestroy();
    }
}
