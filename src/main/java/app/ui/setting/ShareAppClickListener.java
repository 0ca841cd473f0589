/*
 * Hands the settings activity to CommonUtilsKt.shareApp on tap; what is shared and how is decided
 * there.
 */
package app.ui.setting;

import android.view.View;

import com.tallerex.kepai.activity.setting.SettingActivity;

import app.view.util.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ShareAppClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ShareAppClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        CommonUtilsKt.shareApp(activity);
    }
}
