/*
 * Shows a search input and a list of templates, using the activity-scoped HomeViewModel for
 * keyword results and VIP status. A lazily built TemplateAdapter backs the list and outlives each
 * view, so it is reattached in onViewCreated. onDestroyView detaches the adapter and drops the
 * binding. Tapping an item opens a template preview, and a text watcher toggles the clear icon.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.home.HomeViewModel
import app.home.adapter.TemplateAdapter
import app.prefs.SharedPrefsStore
import app.prefs.isVip2
import app.databinding.EditorBinding
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.models.KePaiTemplateModel

class SearchResultFragment(private var searchText : String = "") : Fragment() {
    @JvmField
    var binding: EditorBinding? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    val searchViewModel: HomeViewModel by activityViewModels()
    /**
     * Created on first access and kept for the fragment's lifetime, across view recreation.
     */
    val waterfallViewModel by lazy {
        TemplateAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditorBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching lets the RecyclerView unregister from the longer-lived adapter before the
        // binding is dropped.
        binding?.listView?.adapter = null
        binding = null
    }

    /**
     * Before onCreateView or after onDestroyView the binding is null, so the safe calls skip the
     * refresh.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Refresh the result list for VIP users
        if (isVisibleToUser) {
            if (SharedPrefsStore.isVip2()) {
                if (SharedPrefsStore.isVip2()) {
                    val recyclerView = binding?.listView
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        searchViewModel.keywordResults.observe(viewLifecycleOwner, ListEmptyObserver(this))
        searchViewModel.vipStatus.observe(viewLifecycleOwner, SearchStartObserver(this))

        binding?.listView?.adapter = waterfallViewModel

        binding?.ivCancel?.setOnClickListener(ClearInputClickListener(this))
        binding?.inputField?.addTextChangedListener(SearchTextWatcher(this))
        // The watcher is added first, so this setText runs it and the clear icon matches the
        // starting text. For example, it is INVISIBLE for the default empty string.
        binding?.inputField?.setText(searchText)

        // Receives the clicked view and template. requireActivity is reached only while context is
        // non-null, since it throws once the fragment is detached.
        waterfallViewModel.onItemClick = { v, t ->
            val templateModelList = arrayListOf<KePaiTemplateModel>(t)
            if (context != null) {
                // The third argument is 2 when not_shot is 0 and 1 for any other value; for
                // example, not_shot 1 gives 1.
                TemplatePreviewActivity.launch(
                    requireActivity(),
                    0,
                    if (t.not_shot == 0) 2 else 1,
                    templateModelList,
                    v,
                    "123",
                )
            }
        }

        binding?.tvSearch?.setOnClickListener(SearchInputClickListener(this))
        binding?.ivBack?.setOnClickListener(BackClickListener(this))

    }

}
