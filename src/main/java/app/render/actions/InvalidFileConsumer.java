/*
 * RxJava error consumer that shows the R.string.invalidate_file message as a toast and then hides
 * the loading indicator.
 */
package app.render.actions;

import io.reactivex.functions.Consumer;

import app.view.util.CommonUtilsKt;
import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.activity.render.RenderActivity;
import com.tallerex.kepai.database.entity.TemplateMaterials;

public final class InvalidFileConsumer implements Consumer {
    public final RenderActivity activity;

    public InvalidFileConsumer(RenderActivity renderActivity) {
        this.activity = renderActivity;
    }

    @Override
    public final void accept(Object obj) {
        RenderActivity renderActivity = this.activity;
        // The Throwable's contents are not read, so every error produces the same message.
        Throwable th = (Throwable) obj;
        TemplateMaterials templateMaterials = RenderActivity.pendingMaterials;
        String string = renderActivity.getString(R.string.invalidate_file);
        CommonUtilsKt.showToast(string);
        renderActivity.hideLoading();
    }
}
