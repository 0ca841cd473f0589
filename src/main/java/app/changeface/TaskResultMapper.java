/*
 * Checks a task-result response: code 200 with a non-empty result string passes its data on, an
 * empty result becomes an error "NORESULT", and any other code becomes an error with an empty
 * message.
 */
package app.changeface;

import com.tallerex.kepai.models.ApiResponse;
import com.tallerex.kepai.models.TaskResult;

public final class TaskResultMapper implements io.reactivex.functions.Function<Object, Object> {
    public static final TaskResultMapper INSTANCE = new TaskResultMapper();

    @Override
    public final Object apply(Object o) {
        ApiResponse t = (ApiResponse) o;
        if (t.getCode() == 200) {
            // getResult must be non-null on a 200 response, since length() is called on it
            // directly.
            if (((TaskResult) t.getData()).getResult().length() == 0) return io.reactivex.Observable.error(new Exception("NORESULT"));
            else return io.reactivex.Observable.just(t.getData());
        } else {
            return io.reactivex.Observable.error(new Exception(""));
        }
    }
}
