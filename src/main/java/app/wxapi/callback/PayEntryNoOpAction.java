/*
 * An Action that does nothing, for calls that require an action but need no work.
 */
package app.wxapi.callback;

import io.reactivex.functions.Action;

public final class PayEntryNoOpAction implements Action {
    public static final PayEntryNoOpAction INSTANCE = new PayEntryNoOpAction();

    @Override
    public final void run() {
    }
}
