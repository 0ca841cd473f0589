/*
 * Removes one work from the shared works list, then runs WorkDataSaver over it on the IO scheduler
 * and ignores both its result and any error.
 */
package myworks2

import com.tallerex.kepai.database.entity.WorkData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import myworks.BooleanIgnoringConsumer
import myworks.ErrorIgnoringConsumer
import myworks.WorkDataSaver

class DeleteWorkAction(
    private val fragment: MyWorksFragment,
    private val work: WorkData
) : () -> Unit {

    override fun invoke() {
        val viewModel = fragment.viewModel
        val workData = listOf(work)

        // 从作品列表中移除，并重新发布列表
        viewModel.works.value?.removeAll(workData)
        // Setting the same list back is what notifies observers, since removeAll only changes the
        // list in place.
        viewModel.works.value = viewModel.works.value

        // 在后台线程保存
        Observable.create(WorkDataSaver(workData))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BooleanIgnoringConsumer.INSTANCE, ErrorIgnoringConsumer.INSTANCE)
    }
}
