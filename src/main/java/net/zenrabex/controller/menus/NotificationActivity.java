/*
 * Lists notifications from an injected NotificationRepository and opens a detail screen for the
 * tapped one. In onResume the activity registers itself as the repository's change listener and
 * asks it to refresh. The repository then calls back modelChanged, which rebuilds the list from
 * the current notifications, or errorOccurred, which shows an alert. The listener is removed in
 * onStop, so callbacks are expected only while the screen is between onResume and onStop. Right
 * swipes over the list or the screen finish the activity through MenuSwaipuGestureListener.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.model.Notification;
import net.zenrabex.model.NotificationRepository;

/**
 * お知らせ画面
 * 
 */
public class NotificationActivity extends Activity implements ModelChangeListener<Notification> {

    private static final int RESOURCE = R.layout.activity_notification;
    GestureDetector gestureDetector;

    // Notificationの管理を行うRepository
    @Inject
    NotificationRepository notificationRepository;

    NotificationAdapter adapter;

    /**
     * 画面を作成
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 親のonCreateを呼び出す
        super.onCreate(savedInstanceState);
        // DIされているインスタンスをフィールドの依存関係にセットする
        ((ApplicationContext) getApplicationContext()).inject(this);

        // 画面をセットする
        setContentView(RESOURCE);

        // アクションバーの左端に戻るボタンを表示
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // ジェスチャリスナを設定
        gestureDetector = new GestureDetector(this, new MenuSwaipuGestureListener(this));
    }

    /**
     * 画面のメニューアイテムの作成
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true keeps the empty options menu enabled.
        return true;
    }

    /**
     * 画面復帰時のイベント
     */
    @Override
    protected void onResume() {
        // The repository was injected in onCreate, so it is set by the time this runs. The
        // listener is added before the refresh so that a change reported during
        // refreshNotifications would still reach this screen.
        super.onResume();
        // Notificationの監視設定
        notificationRepository.addModelChangedListener(this);
        // Notificationの取得
        notificationRepository.refreshNotifications();
    }

    /**
     * リスナーのコールバック
     */
    @Override
    public void modelChanged(ModelChangeEvent<Notification> event) {
        // Captures the activity for the anonymous listeners below, where this refers to the
        // listener itself.
        final NotificationActivity activity = this;

        // リストビューにお知らせの情報を割り当てる
        ListView notificationListView = (ListView) activity.findViewById(R.id.notificationListView);
        // A new adapter is built from the repository's current list on every change and replaces
        // the previous one. The click handler reads the field, so it always uses the adapter set
        // last.
        adapter = new NotificationAdapter(activity,
                notificationRepository.getNotifications());
        notificationListView.setAdapter(adapter);
        // リストの項目クリック時の処理
        notificationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notification notification = (Notification) adapter.getItem(position);
                // インテントの発信
                Intent intent = new Intent();
                intent.setClass(activity, NotificationDetailActivity.class);
                intent.putExtra(getResources().getString(R.string.intent_extra_key_notification),
                        notification);
                activity.startActivity(intent);
                // The new screen slides in from the right, mirroring the slide-out to the right
                // used when a detail screen closes.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            }
        });
        // ListViewへのタッチリスナの指定
        notificationListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false when no fling is recognized leaves item clicks and scrolling to
                // the ListView.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 画面から離れる時のイベント
     */
    @Override
    protected void onStop() {
        // This is paired with addModelChangedListener in onResume, so the repository stops calling
        // back into a stopped activity.
        super.onStop();
        // Notificationの監視解除
        notificationRepository.removeModelChangedListener(this);
    }

    /* エラーが発生した時のリスナーのコールバック */
    @Override
    public void errorOccurred(ApplicationException applicationException) {
        // アラート用ダイアログの生成
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The exception's message is shown as is under a fixed error title, and OK only dismisses
        // the dialog.
        builder.setMessage(applicationException.getMessage())
                .setTitle(getResources().getString(R.string.error_dialog_title))
                .setPositiveButton(getResources().getString(R.string.button_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        // ダイアログの表示
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike the detail screen, closing here uses the default transition.
        if (item.getItemId() == android.R.id.home) {
            // 画面を終了します。
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 端末の戻るボタン押下時の処理
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 画面を終了します。
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
