/*
 * Writes a captured bitmap to a PNG file in the cache root, named by the current time in
 * milliseconds, then finishes the activity with RESULT_OK and an intent that carries the file path
 * under "key_result_path". The save runs synchronously inside run, on whatever thread runs the
 * task; ActivityHolder posts it to the UI thread.
 */
package app.ui.snapselfie.actions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tallerex.kepai.activity.snapselfie.SnapSelfieActivity;

import app.media.BitmapSaver;
import app.storage.FileManager;

import java.io.File;

public final class SaveBitmapTask implements Runnable {
    public final Bitmap bitmap;
    public final SnapSelfieActivity activity;

    public SaveBitmapTask(Bitmap bitmap, SnapSelfieActivity activity) {
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Save the bitmap under a timestamped name and hand its path back as the result
        final String path = "" + FileManager.INSTANCE.getCacheRoot() + File.separator + System.currentTimeMillis() + ".png";
        BitmapSaver.saveBitmap(bitmap, new File(path));
        final Intent intent = new Intent();
        int PAGE_CHOOSE_MEDIA_SOURCE = SnapSelfieActivity.NONE;
        intent.putExtra("key_result_path", path);
        // setResult has to come before finish so that the caller receives the path.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
