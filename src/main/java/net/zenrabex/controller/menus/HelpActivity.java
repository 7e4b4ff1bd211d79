/*
 * Lists help entries and opens a detail screen for the tapped one, with swipe gestures handled by
 * a GestureDetector. onCreate injects the repository and builds the detector. Each onResume
 * registers this activity as a listener and asks the repository to refresh, and the repository
 * answers through modelChanged, which builds a new adapter from its current entries, or
 * errorOccurred, which shows an error dialog. The listener is removed in onStop.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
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
import net.zenrabex.model.Help;
import net.zenrabex.model.HelpRepository;

public class HelpActivity extends Activity implements ModelChangeListener<Help>{

    private final static int RESOURCE = R.layout.activity_help;
    /**
     * Package-visible so the generated inject adapter can assign it during onCreate.
     */
    @Inject
    HelpRepository helpRepository;
    HelpAdapter adapter;
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long startTime = System.currentTimeMillis();
        try {
            // Injection follows super.onCreate and comes before any use of helpRepository, which
            // first happens in onResume.
            super.onCreate(savedInstanceState);
            ((ApplicationContext)getApplicationContext()).inject(this);
            setContentView(RESOURCE);
            // ActionBarに戻るボタンを表示
            getActionBar().setDisplayHomeAsUpEnabled(true);
            // Swipe recognition is handed to MenuSwaipuGestureListener with this activity; the
            // detector is fed both from the list's touch listener and from onTouchEvent.
            gestureDetector = new GestureDetector(this, new MenuSwaipuGestureListener(this));
        } finally {
            logExecutionTime("onCreate", startTime);
        }
    }

    @Override
    protected void onResume() {
        long startTime = System.currentTimeMillis();
        try {
            super.onResume();
            helpRepository.addModelChangedListener(this);
            // Helps are reloaded on every resume, whether or not entries are already shown.
            helpRepository.refreshHelps();
        } finally {
            logExecutionTime("onResume", startTime);
        }
    }

    @Override
    protected void onStop() {
        long startTime = System.currentTimeMillis();
        try {
            super.onStop();
            helpRepository.removeModelChangedListener(this);
        } finally {
            logExecutionTime("onStop", startTime);
        }
    }

    @Override
    public void modelChanged(ModelChangeEvent<Help> changeEvent) {
        long startTime = System.currentTimeMillis();
        try {
            ListView helpListView = (ListView)this.findViewById(R.id.helpListView);
            // Each change event builds a new adapter from the repository's current entries, and
            // the click and touch listeners are set on the list again every time.
            adapter = new HelpAdapter(this, helpRepository.getHelps());
            helpListView.setAdapter(adapter);
            final HelpActivity activity = this;
            helpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is used directly as the adapter index because this list adds no
                    // header views.
                    Help item = (Help)adapter.getItem(position);
                    Intent intent = new Intent();
                    intent.setClass(activity, HelpDetailActivity.class);
                    intent.putExtra(activity.getResources().getString(R.string.intent_extra_key_help), item);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
            helpListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning true when the detector recognises a gesture consumes the event, so
                    // the list does not also scroll or click on it; otherwise the list handles the
                    // touch normally.
                    if(gestureDetector.onTouchEvent(event)){
                        return true;
                    }
                    return false;
                }
            });
        } finally {
            logExecutionTime("modelChanged", startTime);
        }
    }

    @Override
    public void errorOccurred(ApplicationException e) {
        // The dialog is shown for every reported error, with a single OK button that only
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(e.getMessage())
               .setTitle(getResources().getString(R.string.error_dialog_title))
               .setPositiveButton(getResources().getString(R.string.button_ok),
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.dismiss();
                   }
               });
        builder.create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home : ActionBarアイコンのタップ
        if (item.getItemId() == android.R.id.home) {
            // The ActionBar home button finishes this activity, and the item is still passed on to
            // the default handling.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes explicitly and still forwards the event to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Touches not consumed by child views such as the list reach the activity here, so swipes
        // outside the list are detected too.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 処理時間をログ出力
     */
    private void logExecutionTime(String methodName, long startTime) {
        // For example, logs "onCreate: 8ms" under the class's simple name when 8 ms passed since
        // startTime.
        long elapsed = System.currentTimeMillis() - startTime;
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }
}
