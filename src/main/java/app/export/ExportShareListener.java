package app.export;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import app.common.Analytics;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.export.ExportActivity;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ExportShareListener implements View.OnClickListener {
    public final ExportActivity activity;

    public ExportShareListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Analytics.INSTANCE.logEvent("ShareToMore", null);
        File file = new File(activity.mediaPath);
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.provider_name), file);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            // "more" targets no specific app, so the chooser lists all of them
            if (!Intrinsics.areEqual("more", "more")) {
                intent.setPackage("more");
            }
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.putExtra("android.intent.extra.TEXT", "");
            List<ResolveInfo> list = null;
            PackageManager packageManager = activity.getPackageManager();
            if (packageManager != null) {
                // 65536 is PackageManager.MATCH_DEFAULT_ONLY, so only activities that accept the
                // default category are listed.
                list = packageManager.queryIntentActivities(intent, 65536);
            }
            // let every app that can receive the share access the file
            if (list != null) {
                for (ResolveInfo info : list) {
                    String packageName = info.activityInfo.packageName;
                    // 2 is FLAG_GRANT_WRITE_URI_PERMISSION and 1 is
                    // FLAG_GRANT_READ_URI_PERMISSION, granted as two separate calls for each
                    // package.
                    activity.grantUriPermission(packageName, uri, 2);
                    activity.grantUriPermission(packageName, uri, 1);
                }
            }
            // The chooser's result is delivered to the activity under request code 1.
            activity.startActivityForResult(Intent.createChooser(intent, "share to"), 1);
        } catch (Exception ignored) {
        }
    }
}
