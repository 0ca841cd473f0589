package app.export;

import android.view.View;

import app.common.Analytics;

import com.tallerex.kepai.activity.export.ExportActivity;

import java.util.Arrays;

public final class ExportSaveAlbumListener implements View.OnClickListener {
    public final ExportActivity activity;

    public ExportSaveAlbumListener(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ExportActivity activity = this.activity;
        // The save runs only after this check passes. Otherwise the permissions are requested with
        // request code 0, and nothing is saved on this click.
        if (r.a.a.a(activity, Arrays.copyOf(StoragePermissions.permissions, StoragePermissions.permissions.length))) {
            activity.saveToAlbum();
        } else {
            h.j.b.a.d(activity, StoragePermissions.permissions, 0);
        }
        // The event is logged on every click, whether or not the save happened.
        Analytics.logEvent$default(Analytics.INSTANCE, "SaveToAlbum", null, 2);
    }
}
