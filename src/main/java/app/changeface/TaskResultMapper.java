package app.changeface;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.TaskResult;

public final class TaskResultMapper implements k.a.r.c {
    public static final TaskResultMapper INSTANCE = new TaskResultMapper();

    @Override
    public final Object a(Object o) {
        ApiResponse t = (ApiResponse) o;
        if (t.getCode() == 200) {
            // An empty result on code 200 fails with the message NORESULT, which keeps it apart
            // from the empty-message error for other codes.
            if (((TaskResult) t.getData()).getResult().length() == 0) return k.a.h_2.h(new Exception("NORESULT"));
            else return k.a.h_2.j(t.getData());
        } else {
            return k.a.h_2.h(new Exception(""));
        }
    }
}
