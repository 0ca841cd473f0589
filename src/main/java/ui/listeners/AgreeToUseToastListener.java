/*
 * A click listener that shows the need_agree_to_use message as a toast.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;

import com.talvodex.weshot.cn.R;

import app.view.util.CommonUtilsKt;

public final class AgreeToUseToastListener implements View.OnClickListener {
    public final Context context;

    public AgreeToUseToastListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The stored context is used only to resolve the string resource; showToast is given the
        // text without a context.
        String string = context.getString(R.string.need_agree_to_use);
        CommonUtilsKt.showToast(string);
    }
}
