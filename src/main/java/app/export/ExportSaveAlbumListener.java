/*
 * Click handler that saves the export to the album if the storage permissions in
 * StoragePermissions are already granted, and otherwise requests them with request code 0; the
 * click is logged in both cases.
 */
package app.export;

import android.view.View;

import androidx.core.app.ActivityCompat;

import app.common.Analytics;

import com.tallerex.kepai.activity.export.ExportActivity;

import java.util.Arrays;

import permissions.dispatcher.PermissionUtils;

public final class ExportSaveAlbumListener implements View.OnClickListener {
    public final ExportActivity activity;

    public ExportSaveAlbumListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PermissionUtils.hasSelfPermissions(activity, Arrays.copyOf(StoragePermissions.permissions, StoragePermissions.permissions.length))) {
            activity.saveToAlbum();
        } else {
            // Nothing is saved on this path; the outcome of the request is delivered to the
            // activity under request code 0.
            ActivityCompat.requestPermissions(activity, StoragePermissions.permissions, 0);
        }
        // Logged on both branches, even when permission is still missing.
        Analytics.INSTANCE.logEvent("SaveToAlbum", null);
    }
}
