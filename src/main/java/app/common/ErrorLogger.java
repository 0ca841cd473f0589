/*
 * Logs an error's localized message under the tag "DemoApp"; String.valueOf turns a missing
 * message into the text "null".
 */
package app.common;

import android.util.Log;

public final class ErrorLogger implements io.reactivex.functions.Consumer<Throwable> {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Throwable t) {
        Log.e("DemoApp", String.valueOf(t.getLocalizedMessage()));
    }
}
