/*
 * Hosts the search bar screen. It inflates the view binding, wires the click and tag listeners,
 * and observes VIP status, search history and trends from the activity-scoped HomeViewModel. Each
 * listener and observer receives this fragment and reaches the views through the public binding.
 * That binding must therefore be set in onCreateView before onViewCreated registers them.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.HomeViewModel
import app.databinding.SearchBarBinding

class SearchFragment(searchText : String = "") : Fragment() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Scoped to the activity, so it is the same instance SearchResultFragment gets within that
     * activity.
     */
    val viewModel: HomeViewModel by activityViewModels()

    @JvmField
    var binding: SearchBarBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchBarBinding.inflate(layoutInflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.tvSearch?.setOnClickListener(SearchClickListener(this))
        binding?.ivBack?.setOnClickListener(SearchBackClickListener(this))
        binding?.tagLayout?.setOnTagClickListener(TagClickListener(this))
        binding?.searchButton?.setOnClickListener(ClearTagsClickListener(this))

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again for a new view.
        viewModel.vipStatus.observe(viewLifecycleOwner, SearchSubmitObserver(this))
        viewModel.searchHistory.observe(viewLifecycleOwner, TagSetObserver(this))
        // Set before trends are observed, because LiveData can deliver its current value at once
        // and a RecyclerView without a layout manager lays out nothing.
        binding?.resultList?.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        viewModel.trends.observe(viewLifecycleOwner, ResultListObserver(this))
    }


}
