/*
 * On tap, passes the settings activity to CommonUtilsKt.openTermsOfUse, which decides what opens;
 * the listener itself keeps only the activity reference.
 */
package app.ui.setting;

import android.view.View;

import com.tallerex.kepai.activity.setting.SettingActivity;

import app.view.util.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public UpdateClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        CommonUtilsKt.openTermsOfUse(activity);
    }
}
