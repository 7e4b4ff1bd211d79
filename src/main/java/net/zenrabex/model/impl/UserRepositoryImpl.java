/*
 * Keeps the user's push-notification settings in a private SharedPreferences file named after this
 * class and exposes them as a list of Push objects. The constructor and updatePushSetting both
 * rebuild that list through loadPushes, which reads only the FLASH setting.
 */
package net.zenrabex.model.impl;

import android.content.SharedPreferences;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import net.zenrabex.ApplicationContext;
import net.zenrabex.model.Push;
import net.zenrabex.model.PushType;
import net.zenrabex.model.UserRepository;

public class UserRepositoryImpl implements UserRepository {
    private static final String TAG = UserRepositoryImpl.class.getSimpleName();
    private static final int NOTHING = -1;

    private ApplicationContext context;
    private SharedPreferences sharedPreferences;
    private List<Push> pushes;

    @Override
    public List<Push> getPushes() {
        return pushes;
    }

    public UserRepositoryImpl(ApplicationContext applicationContext) {
        applicationContext.inject(this);
        this.context = applicationContext;
        sharedPreferences = applicationContext.getSharedPreferences(TAG, applicationContext.MODE_PRIVATE);
        loadPushes();
    }

    private void loadPushes() {
        pushes = new ArrayList<>();
        // A missing key yields NOTHING; the enabled default is not written back, so the OneSignal
        // tag is sent on every load until a value is saved.
        int value = sharedPreferences.getInt(PushType.FLASH.name(), NOTHING);
        if (value == NOTHING) {
            OneSignal.sendTag("push_notice_enable", "1");
            value = 1;
        }
        Push push = new Push(PushType.FLASH, value == 1);
        pushes.add(push);
    }

    @Override
    public void updatePushSetting(PushType pushType, boolean isPush) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(pushType.name(), isPush ? 1 : 0);
        // commit writes synchronously, so loadPushes sees the new value; each reload replaces the
        // list, so lists returned by earlier getPushes calls do not change.
        editor.commit();
        loadPushes();
    }
}
