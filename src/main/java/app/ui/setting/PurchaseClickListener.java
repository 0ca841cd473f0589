/*
 * Sends a non-VIP user to the purchase screen on tap; VIP status is read from the shared
 * preference store at tap time.
 */
package app.ui.setting;

import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;
import com.tallerex.kepai.activity.setting.SettingActivity;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public PurchaseClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingActivity this$0 = this.activity;
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // VIP users get no response at all; others start PurchaseActivity with an explicit intent
        // that carries no extras.
        if (PrefsDelegatesKt.isVip(SharedPrefsStore.INSTANCE)) {
            return;
        }
        Intrinsics.checkNotNullParameter(this$0, "context");
        Intent intent = new Intent();
        intent.setClass(this$0, PurchaseActivity.class);
        this$0.startActivity(intent);
    }
}
