package app.ui.setting;

import android.widget.CompoundButton;

import com.tallerex.kepai.activity.setting.SettingActivity;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import m.p.c.Intrinsics;
import m.s.KProperty;

/**
 * The listener holds no state, so one shared instance serves every switch.
 */
public final class SwitchSettingListener implements CompoundButton.OnCheckedChangeListener {
    public static final SwitchSettingListener INSTANCE = new SwitchSettingListener();

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = SettingActivity.NONE;
        SharedPrefsStore store = SharedPrefsStore.INSTANCE;
        KProperty<Object>[] properties = PrefsDelegatesKt.preferenceProperties;
        Intrinsics.f(store, "<this>");
        // Stores the checked state as switchSetting. Index 4 must stay the slot of that property
        // in preferenceProperties.
        PrefsDelegatesKt.switchSetting$delegate.setValue(store, PrefsDelegatesKt.preferenceProperties[4], z);
    }
}
