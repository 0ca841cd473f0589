package app.changeface;

import com.tallerex.kepai.models.ApiResponse;

public final class ApiResponseMapper implements k.a.r.c {
    public static final ApiResponseMapper INSTANCE = new ApiResponseMapper();

    @Override
    public final Object a(Object o) {
        ApiResponse t = (ApiResponse) o;
        // Code 200 emits the data; any other code emits an error with an empty message.
        return t.getCode() == 200 ? k.a.h_2.j(t.getData()) : k.a.h_2.h(new Exception(""));
    }
}
