/*
 * Unwraps an ApiResponse into an Observable. Code 200 emits the response data, 401 marks the user
 * logged out and fails with the localized relogin message, and any other code fails with the
 * server's message.
 */
package app.net;

import com.talvodex.weshot.cn.R;
import com.tallerex.kepai.CommonApplication;
import com.tallerex.kepai.models.ApiResponse;

import app.prefs.PrefsDelegatesKt;
import app.prefs.SharedPrefsStore;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class ApiResponseMapper implements Function<Object, ObservableSource<Object>> {
    /**
     * A single shared instance that holds no state; INSTANCE refers to the same object.
     */
    public static final ApiResponseMapper instance = new ApiResponseMapper();
    public static final ApiResponseMapper INSTANCE = instance;

    @Override
    public final ObservableSource<Object> apply(Object obj) {
        ApiResponse apiResponse = (ApiResponse) obj;
        if (apiResponse.getCode() == 200) {
            // Observable.just rejects null, so a 200 response with null data throws instead of
            // emitting.
            return Observable.just(apiResponse.getData());
        }
        if (apiResponse.getCode() == 401) {
            // Session expired: mark the user as logged out
            PrefsDelegatesKt.setLogin(SharedPrefsStore.INSTANCE, false);
            return Observable.error(new Exception(CommonApplication.getAppContext().getString(R.string.need_relogin)));
        } else {
            return Observable.error(new Exception(apiResponse.getMessage()));
        }
    }
}
