package app.ui.setting;

import android.view.View;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.setting.SettingActivity;

import app.view.util.CommonUtilsKt;
import m.p.c.Intrinsics;

/**
 * Asks for confirmation before exiting.
 */
public final class ExitClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ExitClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SettingActivity activity = this.activity;
        int i = SettingActivity.NONE;
        Intrinsics.f(activity, "this$0");
        String cancelText = activity.getString(R.string.cancel);
        Intrinsics.e(cancelText, "getString(R.string.cancel)");
        String okText = activity.getString(R.string.confirm);
        Intrinsics.e(okText, "getString(R.string.confirm)");
        // Cancel runs UnitLambda.INSTANCE. Only confirm runs SettingInitAction with this activity.
        CommonUtilsKt.showConfirmDialog(activity, "您确定要退出吗？", cancelText, okText, UnitLambda.INSTANCE, new SettingInitAction(activity), false, 64);
    }
}
