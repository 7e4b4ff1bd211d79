/*
 * Shows terms of service text read from the app's assets, passed with a search word, a URL and a
 * color to StringUtils.colorText, and displays the result in a TextView whose links respond to
 * taps. Touches on the activity and its scroll view share one GestureDetector; the up button
 * closes the screen.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import net.zenrabex.R;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.framework.utils.StringUtils;

public class TermsOfServiceActivity extends Activity {

    GestureDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs how long onCreate took
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_terms_of_service);

            // TermsOfServiceScrollTouchListener reads this field on each touch of the scroll view.
            detector = new GestureDetector(this, new MenuSwaipuGestureListener(this));

            getActionBar().setDisplayHomeAsUpEnabled(true);

            // Reads termsofservice.txt from assets; its contents are the body text handed to
            // colorText.
            String sampleText = FileUtils.getInstance().getAssetsJson("termsofservice.txt");

            TextView tv = (TextView) findViewById(R.id.tv_terms_of_service);

            ScrollView scrollView = (ScrollView) findViewById(R.id.sv_terms);
            scrollView.setOnTouchListener(new TermsOfServiceScrollTouchListener(this));

            MovementMethod movementMethod = new LinkMovementMethod();

            // Both arrays have length 1 and are passed side by side to colorText.
            String[] searchWords = new String[1];
            searchWords[0] = "投稿ガイドライン";

            String[] urls = new String[1];
            urls[0] = "http://blog.gallenor.ne.jp/oshietegoo/c/2fd47a0436464f7e861d622ad803e8ab";

            tv.setText(StringUtils.colorText(
                    this, searchWords, urls, sampleText, getResources().getColor(R.color.back_green)));

            // LinkMovementMethod lets the TextView dispatch taps to ClickableSpans in its text;
            // without it such spans would not respond.
            tv.setMovementMethod(movementMethod);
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
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(detector.onTouchEvent(event)) {
            return true;
        }else {
            return false;
        }
    }
}
