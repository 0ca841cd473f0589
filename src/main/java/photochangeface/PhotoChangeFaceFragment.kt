/*
 * Loads the photo categories once the view exists, then builds a pager with one
 * ChangeFacePhotoFragment per category and a tab strip bound to it. The request's Disposable is
 * kept so onDestroyView can drop a response that arrives after the view is gone.
 */
package photochangeface

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.net.ApiClientFactory
import com.google.android.material.tabs.TabLayout
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.main.adapter.ChangeFacePhotoCategoryFragmentAdapter
import com.tallerex.kepai.models.ChangeFacePhotoCategory
import core.common.app.ui.main.changeface.fragment.ChangeFacePhotoFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The photo change-face tab of the second main screen: the photo categories from the backend,
 * one page each (ChangeFacePhotoCategoryFragmentAdapter), with their names as tabs.
 */
class PhotoChangeFaceFragment : Fragment() {
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo_change_face, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing data, product list or category list shows nothing. Errors are only printed, so
        // the pager then stays empty.
        request = ApiClientFactory.api.getPhotoCategories(mapOf())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                response.data?.image_product_list?.cate_list?.let { showCategories(view, it) }
            }, { it.printStackTrace() })
    }

    fun showCategories(view: View, categories: List<ChangeFacePhotoCategory>) {
        val pager = view.findViewById<ViewPager>(R.id.photo_pager)!!
        // Pages are built in the categories' order, so page i and tab i both belong to
        // categories[i].
        val fragments = categories.map { ChangeFacePhotoFragment.newInstance(it) }.toMutableList()
        pager.adapter = ChangeFacePhotoCategoryFragmentAdapter(fragments, categories, childFragmentManager)
        // The tabs take their text from the adapter's page titles. The !! throws if the layout
        // lacks either view.
        view.findViewById<TabLayout>(R.id.photo_tabs)!!.setupWithViewPager(pager)
    }

    override fun onDestroyView() {
        // Disposing before the view goes keeps showCategories from running on a destroyed view.
        request?.dispose()
        super.onDestroyView()
    }
}
