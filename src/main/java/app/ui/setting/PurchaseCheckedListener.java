package app.ui.setting;

import android.content.Intent;
import android.widget.CompoundButton;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;
import com.tallerex.kepai.activity.setting.SettingActivity;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import m.p.c.Intrinsics;

/**
 * The switch mirrors the stored VIP status rather than the user's toggle.
 */
public final class PurchaseCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingActivity activity;

    public PurchaseCheckedListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        SettingActivity this$0 = this.activity;
        int i = SettingActivity.NONE;
        Intrinsics.f(this$0, "this$0");
        SharedPrefsStore sharedPrefsStore = SharedPrefsStore.INSTANCE;
        // The checked state is forced back to the stored VIP status before anything else, so a
        // user's toggle never sticks.
        compoundButton.setChecked(PrefsDelegatesKt.isVip2(sharedPrefsStore));
        if (PrefsDelegatesKt.isVip2(sharedPrefsStore)) {
            return;
        }
        // Users who are not VIP are sent to the purchase screen.
        Intrinsics.f(this$0, "context");
        Intent intent = new Intent();
        intent.setClass(this$0, PurchaseActivity.class);
        this$0.startActivity(intent);
    }
}
