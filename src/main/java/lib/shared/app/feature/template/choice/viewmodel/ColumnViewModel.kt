package lib.shared.app.feature.template.choice.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.net.ApiClientFactory
import com.tallerex.kepai.models.ChangeFacePhotoWithBackground
import com.tallerex.kepai.models.EditorChoiceColumn
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

/**
 * The editor's choice columns from the backend and the column the user is in. One class for both
 * names (editor: lib.shared.app...ColumnViewModel, show case: app.common.core...ColumnViewModel).
 * The data is process-wide: the show case, opened from the editor or the export screen, shows the
 * column the editor loaded.
 */
class ColumnViewModel : ViewModel() {

    /** Loads the columns; the one whose unique_id is cateId (else the first) becomes the selected column. */
    fun loadColumns(cateId: String) {
        ApiClientFactory.api.getFeaturedList(mapOf("cate_id" to cateId))
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val list = response.data?.image_featured_list?.featured_list ?: emptyList()
                list.forEach { column ->
                    column.needShowProducts = column.products.orEmpty().sortedByDescending { it.update_date_index }.toMutableList()
                }
                selected.postValue(list.firstOrNull { it.unique_id == cateId } ?: list.firstOrNull())
                columns.postValue(list)
            }, { columns.postValue(emptyList()) })
    }

    fun columns(): LiveData<List<EditorChoiceColumn>> = columns

    fun selectedColumn(): LiveData<EditorChoiceColumn?> = selected

    fun columnData(): LiveData<EditorChoiceColumn?> = selected

    companion object {
        private val columns = MutableLiveData<List<EditorChoiceColumn>>()
        private val selected = MutableLiveData<EditorChoiceColumn?>()

        /** The column's own product is its newest issue (first of needShowProducts); older ones are for VIP users. */
        @JvmStatic
        fun isSameProduct(product: ChangeFacePhotoWithBackground?, column: EditorChoiceColumn?): Boolean {
            val current = column?.needShowProducts?.firstOrNull() ?: return false
            return product != null && product.product_id == current.product_id
        }

        /** The column's next update after lastUpdate (ms): the next of its update weekdays (1 = Monday), at midnight. */
        @JvmStatic
        fun expireTime(column: EditorChoiceColumn, lastUpdate: Long): Long {
            val days = column.update_weekdays.orEmpty()
            if (days.isEmpty()) return Long.MAX_VALUE
            val day = Calendar.getInstance().apply {
                timeInMillis = lastUpdate
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            repeat(7) {
                day.add(Calendar.DAY_OF_MONTH, 1)
                val weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
                if (weekday in days) return day.timeInMillis
            }
            return Long.MAX_VALUE
        }
    }
}
