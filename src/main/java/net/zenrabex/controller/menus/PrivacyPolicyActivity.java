/*
 * Shows the privacy policy and turns four text views, an email address and three links, into
 * underlined, link-colored items that open a mail app or a browser when tapped. Touches on the
 * activity and, through PrivacyPolicyScrollTouchListener, on its scroll view go to one
 * GestureDetector. Back and the up button both close the screen.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import net.zenrabex.R;

public class PrivacyPolicyActivity extends Activity {
    private final static int RESOURCE = R.layout.activity_privacy_policy;

    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs how long onCreate took
        long start = System.currentTimeMillis();
        // The try/finally makes the elapsed time get logged even if setup throws.
        try {
            super.onCreate(savedInstanceState);

            setContentView(RESOURCE);

            getActionBar().setDisplayHomeAsUpEnabled(true);

            // PrivacyPolicyScrollTouchListener reads this field on every scroll-view touch, so it
            // is set before that listener is attached.
            gestureDetector = new GestureDetector(this, new MenuSwaipuGestureListener(this));

            ScrollView scrollView = (ScrollView) findViewById(R.id.policyScrollView);
            scrollView.setOnTouchListener(new PrivacyPolicyScrollTouchListener(this));

            //イベントリスナー定義
            displayLink();
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu is allowed to show but holds nothing this
        // class adds.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No break follows finish, so the superclass handler still runs for the up button as for
        // every other item.
        switch (item.getItemId()) {
            case android.R.id.home:
                // アクションバーの戻るがクリックされた時の処理
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing closes the screen; the key event is then still passed on to the
            // superclass.
            finish();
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

    /**
     * Each of the four texts comes from a string resource and is wrapped in a SpannableString
     * carrying an UnderlineSpan and a ForegroundColorSpan over its whole length with no span
     * flags; a ten-character string is styled from 0 to 10. The click listeners are attached
     * afterwards, one per view.
     */
    private void displayLink(){
        TextView tvtEmail = (TextView) findViewById(R.id.tvtEmail);
        String email = this.getString(R.string.policy_email);
        SpannableString mailContent = new SpannableString(email);
        mailContent.setSpan(new UnderlineSpan(), 0, email.length(), 0);
        mailContent.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_link)), 0, email.length(), 0);
        tvtEmail.setText(mailContent);

        TextView tvlink1 = (TextView) findViewById(R.id.tvLink1);
        String link1 = this.getString(R.string.policy_link_1);
        SpannableString link1Content = new SpannableString(link1);
        link1Content.setSpan(new UnderlineSpan(), 0, link1.length(), 0);
        link1Content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_link)), 0, link1.length(), 0);
        tvlink1.setText(link1Content);

        TextView tvlink2 = (TextView) findViewById(R.id.tvLink2);
        String link2 = this.getString(R.string.policy_link_2);
        SpannableString link2Content = new SpannableString(link2);
        link2Content.setSpan(new UnderlineSpan(), 0, link2.length(), 0);
        link2Content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_link)), 0, link2.length(), 0);
        tvlink2.setText(link2Content);

        TextView tvlink3 = (TextView) findViewById(R.id.tvLink3);
        String link3 = this.getString(R.string.policy_link_3);
        SpannableString link3Content = new SpannableString(link3);
        link3Content.setSpan(new UnderlineSpan(), 0, link3.length(), 0);
        link3Content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_link)), 0, link3.length(), 0);
        tvlink3.setText(link3Content);

        tvtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMail();
            }
        });

        tvlink1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("https://www.google.co.jp/policies/privacy/");
            }
        });

        tvlink2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("https://docs.yahoo.co.jp/docs/info/terms/chapter1.html#cf2nd");
            }
        });

        tvlink3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser("https://btoptout.yahoo.co.jp/optout/preferences.html");
            }
        });
    }

    /**
     * 表示したメールを押した場合にメーラーが立ち上がるようにする
     */
    private void setMail() {
        // ACTION_SENDTO with a mailto URI is offered to apps that handle sending to that address;
        // the NEW_TASK flag starts the mail app in its own task.
        Intent intent = new Intent(Intent.ACTION_SENDTO);

        Uri uri = Uri.parse("mailto:contact@support.example");
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * ブラウザを開く
     * @param url 任意のURL
     */
    private void openBrowser(String url) {
        // ACTION_VIEW on an http(s) URI is resolved to a browser or other viewer; if no app can
        // handle it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

}
