package app.database.dao

import com.tallerex.kepai.database.entity.TemplateMaterials
import io.reactivex.rxjava3.core.Observable

/**
 * The template's materials row as an RxJava 3 Observable (the anime image-to-video screen chains
 * in RxJava 3): observeById's rows, ending when the subscriber ends.
 */
fun TemplateMaterialsDao.getByTemplateId(id: String): Observable<TemplateMaterials> =
    Observable.create { emitter ->
        val rows = observeById(id).subscribe({ emitter.onNext(it) }, { emitter.tryOnError(it) }, { emitter.onComplete() })
        emitter.setCancellable { rows.dispose() }
    }
