/*
 * Uploads a local file when subscribed, using a form whose fields come from the token's directory,
 * access id, policy, signature and callback. The request is sent asynchronously with the shared
 * HTTP client, and TokenCallback reports the result to the emitter, so subscribe returns before
 * the upload finishes.
 */
package app.net;

import com.tallerex.kepai.models.AliyunToken;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class OssUploader implements ObservableOnSubscribe {
    public final AliyunToken aliyunToken;
    public final String fileName;
    public final String filePath;

    public OssUploader(AliyunToken aliyunToken2, String str, String str2) {
        this.aliyunToken = aliyunToken2;
        this.fileName = str;
        this.filePath = str2;
    }

    /* Posts the file to OSS as a multipart form signed with the token's policy. */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The object key is the token's directory joined directly with the file name, so the
        // directory needs its own trailing separator; for example "img/" plus "a.jpg" gives
        // "img/a.jpg".
        builder.addFormDataPart("key", aliyunToken.getDir() + fileName);
        builder.addFormDataPart("OSSAccessKeyId", aliyunToken.getAccessid());
        builder.addFormDataPart("policy", aliyunToken.getPolicy());
        builder.addFormDataPart("Signature", aliyunToken.getSignature());
        builder.addFormDataPart("callback", aliyunToken.getCallback());
        // Every upload is sent with the image/jpg type, whatever the file contains.
        MediaType mediaType = MediaType.parse("image/jpg");
        File file = new File(filePath);
        RequestBody fileBody = RequestBody.create(mediaType, file);
        builder.addPart(MultipartBody.Part.createFormData("file", fileName, fileBody));
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(aliyunToken.getHost());
        requestBuilder.method("POST", builder.build());
        Request request = requestBuilder.build();
        Call call = HttpClientHolder.client.newCall(request);
        // The callback receives the token and file name along with the emitter.
        TokenCallback callback = new TokenCallback(emitter, aliyunToken, fileName);
        call.enqueue(callback);
    }
}
