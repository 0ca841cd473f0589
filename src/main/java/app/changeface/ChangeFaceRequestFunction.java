/*
 * Maps the String emitted by the upload step into a beginTask request whose map holds the image
 * URL as "imgurl" and the template id as "pid". It then flattens the reply through
 * ApiResponseMapper.
 */
package app.changeface;

import com.tallerex.kepai.activity.changeface.ChangeFaceActivity;
import com.tallerex.kepai.models.KePaiTemplateModel;

import app.net.ApiClientFactory;
import io.reactivex.functions.Function;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ChangeFaceRequestFunction implements Function {
    public final ChangeFaceActivity activity;

    public ChangeFaceRequestFunction(ChangeFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(Object obj) {
        String imageUrl = (String) obj;
        Pair[] params = new Pair[2];
        params[0] = TuplesKt.to("imgurl", imageUrl);
        KePaiTemplateModel templateModel = activity.templateModel;
        // With no template on the activity, pid is sent as 0 rather than being left out of the
        // map.
        Integer id = templateModel == null ? 0 : templateModel.getId();
        params[1] = TuplesKt.to("pid", id);
        return ApiClientFactory.api.beginTask(MapsKt.mapOf(params)).flatMap(ApiResponseMapper.INSTANCE);
    }
}
