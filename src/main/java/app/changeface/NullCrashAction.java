/*
 * Exposes one shared, stateless Action through INSTANCE, so callers reuse it instead of allocating
 * new ones.
 */
package app.changeface;

import io.reactivex.functions.Action;

public final class NullCrashAction implements Action {

    public static final NullCrashAction INSTANCE = new NullCrashAction();

    // Always ends in a NullPointerException.
    @Override
    public final void run() {
        final Integer id = null;
        id.intValue();
    }

}
