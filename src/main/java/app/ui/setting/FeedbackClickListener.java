/*
 * Opens the feedback screen on tap by starting FeedbackActivity with an explicit intent from the
 * settings activity. The intent carries no extras, so the feedback screen gets no data from
 * settings.
 */
package app.ui.setting;

import android.content.Intent;
import android.view.View;

import com.tallerex.kepai.activity.feedback.FeedbackActivity;
import com.tallerex.kepai.activity.setting.SettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public FeedbackClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(activity, "context");
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }
}
