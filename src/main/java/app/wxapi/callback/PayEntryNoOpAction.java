package app.wxapi.callback;

/**
 * Shared stateless instance whose run has an empty body.
 */
public final class PayEntryNoOpAction implements k.a.r.a {
    public static final PayEntryNoOpAction INSTANCE = new PayEntryNoOpAction();

    @Override
    public final void run() {
    }
}
