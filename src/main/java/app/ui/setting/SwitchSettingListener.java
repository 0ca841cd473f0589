/*
 * Keeps the auto-clear-cache preference in step with a settings switch, writing on every checked
 * change, including changes made from code.
 */
package app.ui.setting;

import android.widget.CompoundButton;

import com.tallerex.kepai.activity.setting.SettingActivity;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import kotlin.jvm.internal.Intrinsics;

public final class SwitchSettingListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * One shared instance serves every switch, since the listener has no fields.
     */
    public static final SwitchSettingListener INSTANCE = new SwitchSettingListener();

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = SettingActivity.NONE;
        SharedPrefsStore store = SharedPrefsStore.INSTANCE;
        Intrinsics.checkNotNullParameter(store, "<this>");
        // Stores the checked state as autoClearCache.
        PrefsDelegatesKt.setAutoClearCache(store, z);
    }
}
