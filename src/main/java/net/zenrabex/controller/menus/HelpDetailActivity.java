/*
 * Shows one Help item taken from the launching Intent: its outline as the action bar title and
 * heading, its detail text, and an image loaded by URL when one is given. A GestureDetector backed
 * by SwipeGestureListener receives touches both from the scroll view and from the activity itself.
 * Leaving through the up button or the back key finishes the screen with a left-to-right slide.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.os.Bundle;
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
import net.zenrabex.model.Help;

/**
 * ヘルプ詳細画面
 * 
 */
public class HelpDetailActivity extends Activity {

    private static final int RESOURCE = R.layout.activity_information_detail;
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final HelpDetailActivity activity = this;
        // 親のonCreateを呼び出す
        super.onCreate(savedInstanceState);
        // 画面の表示
        setContentView(RESOURCE);
        // DIされているインスタンスをフィールドの依存関係にセットする
        ((ApplicationContext) this.getApplicationContext()).inject(this);

        // アクションバーの左端に戻るボタンを表示
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // ジェスチャリスナを設定
        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
        // タッチリスナの指定
        ScrollView infoScrollView = (ScrollView) findViewById(R.id.infoScrollView);
        // The scroll view takes the touches over its content, so without this listener the
        // detector would never see swipes made there. Returning false when no gesture is
        // recognized lets the scroll view keep scrolling normally.
        infoScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });

        // インテントからヘルプの取得
        Help help = (Help) getIntent().getSerializableExtra(
                getResources().getString(R.string.intent_extra_key_help));

        // アクションバーにタイトルの表示
        activity.setTitle(help.getOutline());

        TextView titleTextView = (TextView) activity.findViewById(R.id.infoTitleTextView);
        titleTextView.setText(help.getOutline());

        TextView detailTextView = (TextView) activity.findViewById(R.id.infoDetailTextView);
        detailTextView.setText(help.getDetail());

        ImageView imageView = (ImageView) activity.findViewById(R.id.infoImageView);
        // 画像が存在しない場合、画像サイズが0の場合
        if (StringUtils.isEmpty(help.getImageUrl())) {
            // GONE rather than INVISIBLE removes the image's space, so no blank gap is left when
            // the URL is empty.
            imageView.setVisibility(View.GONE);
        } else {
            // 画像の表示
            if (help.getImageUrl() != null) {
                // The library loads the image in the background and sets it into the view once it
                // is ready, so onCreate does not wait for the download.
                ImageLoader.getInstance().displayImage(help.getImageUrl(), imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 画面を終了します。
            finish();
            // The transition is overridden right after finish() so the closing screen slides out
            // to the right, the reverse of the forward slide used when detail screens are opened.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 画面を終了します。
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            // The key is still passed to super after finish(), so the default back handling runs
            // as well.
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that land outside the scroll view reach the activity and go to the same
        // detector; its result reports whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

}
