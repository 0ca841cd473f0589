/*
 * Deletes the given works from the app database on subscription, then emits true.
 */
package myworks

import app.data.database.AppDatabaseHolder
import com.tallerex.kepai.database.entity.WorkData
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class WorkDataSaver(private val workData: List<WorkData>): ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        // If this throws, ObservableCreate routes the error to the subscriber's error handler and
        // true is never emitted.
        AppDatabaseHolder.database.workDataDao().delete(*workData.toTypedArray())
        emitter.onNext(true)
    }
}
