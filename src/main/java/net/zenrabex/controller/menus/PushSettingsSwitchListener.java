/*
 * Saves each switch toggle through the activity's UserRepository under the PushType key of the
 * entry it was built with; for FLASH it also sends the OneSignal tag push_notice_enable, "1" when
 * on and "0" when off.
 */
package net.zenrabex.controller.menus;

import android.widget.CompoundButton;

import com.onesignal.OneSignal;

import java.util.Map;

import net.zenrabex.model.PushType;

class PushSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private final Map.Entry entry;
    final PushSettingsActivity activity;

    PushSettingsSwitchListener(PushSettingsActivity activity, Map.Entry entry) {
        this.activity = activity;
        this.entry = entry;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PushType pushType = (PushType) entry.getKey();

        activity.userRepository.updatePushSetting(pushType, isChecked);

        if(pushType.equals(PushType.FLASH)){
            OneSignal.sendTag("push_notice_enable", isChecked ? "1" : "0");
        }
    }
}
