/*
 * Turns a token response into an Observable that uploads the avatar file when subscribed. It takes
 * the token from the response data, picks the upload name from the local path, and hands both with
 * the path to OssUploader. OssUploader serves as the ObservableCreate source, so no upload starts
 * until the chain subscribes.
 */
package app.changeface;

import com.tallerex.kepai.database.entity.AvatarData;
import com.tallerex.kepai.models.AliyunToken;
import com.tallerex.kepai.models.AliyunTokenResponse;
import com.tallerex.kepai.models.ApiResponse;

import app.net.HttpClientHolder;
import app.net.OssUploader;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.plugins.RxJavaPlugins;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class OssUploadFunction implements Function {
    public final AvatarData avatarData;

    public OssUploadFunction(AvatarData avatarData) {
        this.avatarData = avatarData;
    }

    @Override
    public final Object apply(Object obj) {
        ApiResponse response = (ApiResponse) obj;
        HttpClientHolder httpClientHolder = HttpClientHolder.INSTANCE;
        String avatarPath = avatarData.getAvatarPath();
        // The response data must be an AliyunTokenResponse; any other type fails here with a
        // ClassCastException inside the chain.
        AliyunToken token = ((AliyunTokenResponse) response.getData()).getToken();
        // The uploaded file is named after the last segment of the local path.
        String fileName = (String) CollectionsKt.last(StringsKt.split(avatarPath, new String[]{"/"}, false, 0));
        OssUploader uploader = new OssUploader(token, fileName, avatarPath);
        // onAssembly passes the Observable through any global RxJava assembly hooks before it is
        // returned.
        Observable observable = RxJavaPlugins.onAssembly(new ObservableCreate(uploader));
        return observable;
    }
}
