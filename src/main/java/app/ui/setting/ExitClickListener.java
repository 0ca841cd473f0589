/*
 * Confirms exit from the settings screen with a two-button dialog whose button labels come from
 * resources.
 */
package app.ui.setting;

import android.view.View;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.setting.SettingActivity;

import app.view.util.CommonUtilsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ExitClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ExitClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String cancelText = activity.getString(R.string.cancel);
        Intrinsics.checkNotNullExpressionValue(cancelText, "getString(R.string.cancel)");
        String okText = activity.getString(R.string.confirm);
        Intrinsics.checkNotNullExpressionValue(okText, "getString(R.string.confirm)");
        // Cancel runs SettingDefaultAction.INSTANCE. Only confirm runs SettingInitAction with this activity.
        CommonUtilsKt.showTwoActionDialog$default(activity, "您确定要退出吗？", cancelText, okText, SettingDefaultAction.INSTANCE, new SettingInitAction(activity), false, 64);
    }
}
