/*
 * An RxJava error consumer that shows the error's localized message as a toast, through
 * showToastIfActive.
 */
package app.purchase.ui;

import app.view.util.CommonUtilsKt;

import com.tallerex.kepai.activity.purchase.PurchaseActivity;

import io.reactivex.functions.Consumer;

public final class PurchaseErrorCallback implements Consumer<Object> {
    public final PurchaseActivity activity;

    @Override
    public final void accept(Object o) {
        // The Object is cast to Throwable, so this consumer expects only error values.
        Throwable error = (Throwable) o;
        String localizedMessage = error.getLocalizedMessage();
        CommonUtilsKt.showToastIfActive(activity, localizedMessage);
    }

    public PurchaseErrorCallback(PurchaseActivity activity) {
        this.activity = activity;
    }
}
