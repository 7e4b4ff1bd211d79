/*
 * Presents push-notification switches and keeps them in step with stored settings. onCreate
 * injects the UserRepository, maps each PushType to its Switch (here one entry, FLASH), copies
 * stored values onto the switches, and only then attaches a PushSettingsSwitchListener to each,
 * which writes later toggles back.
 */
package net.zenrabex.controller.menus;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Switch;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.model.Push;
import net.zenrabex.model.PushType;
import net.zenrabex.model.UserRepository;

public class PushSettingsActivity extends Activity {

    private final static int RESOURCE = R.layout.activity_push_settings;

    @Inject
    UserRepository userRepository;
    private GestureDetector gestureDetector;
    /**
     * Filled in onCreate; updateSettings looks switches up here by type and the listener loop
     * walks its entries.
     */
    private Map<PushType, Switch> switchMap;

    public PushSettingsActivity() {
        this.switchMap = new HashMap<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logs how long onCreate took
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);

            setContentView(RESOURCE);

            ((ApplicationContext) getApplicationContext()).inject(this);

            getActionBar().setDisplayHomeAsUpEnabled(true);

            gestureDetector = new GestureDetector(this, new MenuSwaipuGestureListener(this));

            switchMap.put(PushType.FLASH, (Switch) findViewById(R.id.flash_switch));

            // Needs userRepository, which the inject call above sets; no listener exists yet, so
            // the setChecked calls here trigger no save or tag update.
            updateSettings();

            // Each listener keeps its own map entry, which tells it which PushType its switch
            // controls.
            for(Map.Entry<PushType,Switch> entry : switchMap.entrySet()) {
                entry.getValue().setOnCheckedChangeListener(new PushSettingsSwitchListener(this, entry));
            }
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
        }
    }

    /**
     * Sets the switch mapped to each stored Push's type; every type the repository returns needs a
     * switchMap entry, since get returns null for an absent key.
     */
    private void updateSettings() {
        for(Push push : userRepository.getPushes()) {
            switchMap.get(push.getPushType()).setChecked(push.isPush());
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK) {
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
}
