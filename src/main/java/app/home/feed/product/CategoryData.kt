/*
 * Holds one category's id, its current page counter and the observable list of templates shown for
 * it.
 */
package app.home.feed.product

import androidx.lifecycle.MutableLiveData
import com.tallerex.kepai.models.KePaiTemplateModel

data class CategoryData(@JvmField var categoryId: Int, @JvmField var currentPage: Int, var templatesLiveData: MutableLiveData<MutableList<KePaiTemplateModel>>)
