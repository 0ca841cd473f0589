// Stand-in for AndroidAutoSize's AutoSizeLog (me.jessyan.autosize.utils), written for this project:
// no registry serves AndroidAutoSize. d(String) writes a debug line to logcat under the tag AndroidAutoSize.
package me.jessyan.autosize.utils;

import android.util.Log;

public final class AutoSizeLog {
    private static final String TAG = "AndroidAutoSize";

    private AutoSizeLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
