/*
 * Makes a tap act like the system back key by sending it through the activity's
 * OnBackPressedDispatcher. Any registered back callbacks run first; otherwise the activity's
 * default back handling applies.
 */
package app.ui.setting;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.tallerex.kepai.activity.setting.SettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BackPressClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public BackPressClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ComponentActivity this$0 = this.activity;
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getOnBackPressedDispatcher().onBackPressed();
    }
}
