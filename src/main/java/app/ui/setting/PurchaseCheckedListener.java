package app.ui.setting;

import android.content.Intent;
import android.widget.CompoundButton;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;
import com.tallerex.kepai.activity.setting.SettingActivity;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        SharedPrefsStore sharedPrefsStore = SharedPrefsStore.INSTANCE;
        // The checked state is forced back to the stored VIP status before anything else, so a
        // user's toggle never sticks. The change event that this forcing fires matches the stored
        // status and ends here, so the purchase screen opens once.
        if (z == PrefsDelegatesKt.isVip(sharedPrefsStore)) {
            return;
        }
        compoundButton.setChecked(PrefsDelegatesKt.isVip(sharedPrefsStore));
        if (PrefsDelegatesKt.isVip(sharedPrefsStore)) {
            return;
        }
        // Users who are not VIP are sent to the purchase screen.
        Intrinsics.checkNotNullParameter(this$0, "context");
        Intent intent = new Intent();
        intent.setClass(this$0, PurchaseActivity.class);
        this$0.startActivity(intent);
    }
}
