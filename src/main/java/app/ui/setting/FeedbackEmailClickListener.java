/*
 * Opens an email chooser for feedback, turning the activity's mailtoUri into a SENDTO intent with
 * a fixed subject and an empty body.
 */
package app.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tallerex.kepai.activity.setting.SettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FeedbackEmailClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public FeedbackEmailClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        SettingActivity this$0 = this.activity;
        int i = SettingActivity.NONE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        try {
            Uri uri = Uri.parse(this$0.mailtoUri);
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            intent.putExtra("android.intent.extra.SUBJECT", "Feedback from WeShot Android");
            intent.putExtra("android.intent.extra.TEXT", "");
            // The chooser lets the user pick a mail app on each tap. Any exception from parsing or
            // starting is caught and dropped, so a failure leaves the screen as it was.
            this$0.startActivity(Intent.createChooser(intent, "Select an app for sending Email"));
        } catch (Exception unused) {
        }
    }
}
