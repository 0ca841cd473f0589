package app.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tallerex.kepai.activity.setting.SettingActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens this app's store page, found by package name.
 */
public final class RateAppClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public RateAppClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingActivity this$0 = this.activity;
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // An exception while launching, such as no app handling market links, is swallowed and the
        // tap does nothing.
        try {
            this$0.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Intrinsics.stringPlus("market://details?id=", this$0.getPackageName()))));
        } catch (Exception unused) {
        }
    }
}
