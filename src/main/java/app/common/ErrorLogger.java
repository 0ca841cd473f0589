package app.common;

import android.util.Log;

public final class ErrorLogger implements k.a.r.b {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void a(Object o) {
        // The object must be a Throwable; a null message is logged as "null".
        Throwable t = (Throwable) o;
        Log.e("DemoApp", String.valueOf(t.getLocalizedMessage()));
    }
}
