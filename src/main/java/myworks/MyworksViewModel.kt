package myworks

import com.tallerex.kepai.database.entity.FavoriteData
import com.tallerex.kepai.database.entity.WorkData
import h.q.p
import h.q.v
import k.a.o.a.AndroidSchedulers
import k.a.s.e.d.b.ObservableCreate
import k.a.u.Schedulers

class MyworksViewModel : v() {

    val works = p<List<WorkData>>()
    val favorites = p<List<FavoriteData>>()

    init {
        // Load on the background scheduler, deliver on the main thread
        ObservableCreate(WorkListLoader)
                  .o(Schedulers.c)
                  .l(AndroidSchedulers.mainThread())
                  .subscribe(WorkListObserver(this), WorkLoadErrorConsumer)

        // This chain runs independently of the works load, with its own error consumer, so either
        // list may arrive first or fail alone.
        ObservableCreate(FavoriteListLoader)
                  .o(Schedulers.c)
                  .l(AndroidSchedulers.mainThread())
                  .subscribe(FavoriteListObserver(this), LoadErrorConsumer)
    }
}
