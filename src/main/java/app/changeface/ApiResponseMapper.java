/*
 * Unwraps an API response for a flatMap: code 200 yields an observable of its data, and any other
 * code yields an error with an empty message.
 */
package app.changeface;

import com.tallerex.kepai.models.ApiResponse;

public final class ApiResponseMapper implements io.reactivex.functions.Function<Object, Object> {
    public static final ApiResponseMapper INSTANCE = new ApiResponseMapper();

    @Override
    public final Object apply(Object o) {
        ApiResponse t = (ApiResponse) o;
        return t.getCode() == 200 ? io.reactivex.Observable.just(t.getData()) : io.reactivex.Observable.error(new Exception(""));
    }
}
