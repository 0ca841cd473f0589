/*
 * Provides a template search screen with two modes: mode 0 shows recent history and trend tags,
 * and mode 1 shows the search result grid. A search can start from the keyboard's search action or
 * from a tapped history or trend tag; each one goes through performSearch, which switches to mode
 * 1 and asks SearchViewModel to search. The screen reacts to results through LiveData observers on
 * history, trends, templates and loading, which setupListeners registers. setMode and
 * onHistoryChanged share the mode field, so history visibility only follows data changes while
 * mode is 0.
 */
package com.tallerex.kepai.activity.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.shared.core.Analytics
import app.shared.core.databinding.ActivitySearchBinding
import app.shared.core.ui.template.adapter.TemplateAdapter
import app.shared.core.ui.viewmodel.SearchViewModel
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.customviews.FixedStaggerLayoutManager
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.TrendModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlin.math.min

class SearchActivity: BaseActivity<ActivitySearchBinding>() {

    companion object {
        val keyWhere = "key_where"

        /**
         * Opens the screen with no transition animation and passes the entry point as an extra,
         * which onCreate reads into fromWhere for analytics.
         */
        fun start(context: Activity, fromWhere: String) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(keyWhere, fromWhere)
            context.startActivity(intent)
            context.overridePendingTransition(0, 0)
        }

    }

    // 0 shows history and trends, 1 shows search results
    var mode = 0
    var fromWhere = "Unkonw"

    val viewModel: SearchViewModel by viewModels<SearchViewModel>()

    override fun inflateBinding(): ActivitySearchBinding {
        return ActivitySearchBinding.inflate(layoutInflater)
    }

    fun setupListeners() {
        binding.viewSearch.setText("")
        // Returns true for every editor action, so the action is always consumed, but only the
        // search action starts a search.
        binding.viewSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
            }
            true
        }

        // Every loading emission dismisses the dialog, whatever its value; performSearch is what
        // shows it.
        viewModel.loading.observe(this) {
            dismissLoadingDialog()
        }

        viewModel.history.observe(this) {
            onHistoryChanged(it)
        }

        viewModel.trends.observe(this) {
            onTrendChanged(it)
        }

        viewModel.templates.observe(this) {
            onTemplatesChanged(it)
        }

        adapter = TemplateAdapter(true)
        binding.rvResult.adapter = adapter
        // Wraps the tapped model in a one-item list, so the preview opens at index 0 with only
        // that template.
        adapter?.onItemClick = { _, model ->
            val t = mutableListOf(model)
            TemplatePreviewActivity.start(this@SearchActivity, 0, t[0].type, t, "Search")
            Analytics.trackSearchTemplateClick(fromWhere, model.pname_chs ?: "Unknown", model.vip)
        }

        binding.rvResult.layoutManager =
            FixedStaggerLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL
            )

        binding.btnClear.setOnClickListener {
            onClearClicked(it)
        }

        // Text set programmatically also triggers this watcher, so clearing the field in
        // onClearClicked or onBackClicked hides the clear button as well.
        binding.viewSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val text = it.toString()
                    // Shows the clear button for any non-empty text; for example, "a" has length
                    // 1, so the button is visible, and "" makes it invisible.
                    if(text.isNotEmpty() && ((0..0).contains(text.length) xor true)) {
                        binding.btnClear.visibility = View.VISIBLE
                    } else {
                        binding.btnClear.visibility = View.INVISIBLE
                    }
                }
            }

        })


        binding.btnBack.setOnClickListener {
            onBackClicked(it)
        }

        binding.flowHistory.setOnTagClickListener { view, position, parent ->
            onHistoryTagClick(view, position, parent)
        }

        binding.flowTrend.setOnTagClickListener { view, position, parent ->
            onTrendTagClick(view, position, parent)
        }
    }

    private fun onHistoryTagClick(
        view: View,
        position: Int,
        parent: FlowLayout
    ): Boolean {
        // The position is looked up in the full history list; this works because the flow adapter
        // shows a prefix of that same list in the same order, and getOrNull ignores a position
        // beyond the current list.
        viewModel.history.value?.toList()?.getOrNull(position)?.let {
            binding.viewSearch.setText(it)
            performSearch()
        }
        return true
    }

    private fun onTrendTagClick(
        view: View,
        position: Int,
        parent: FlowLayout
    ): Boolean {
        viewModel.trends.value?.toList()?.getOrNull(position)?.let {
            binding.viewSearch.setText(it.content)
            performSearch()
        }
        return true
    }

    /**
     * Visibility changes only in mode 0, so results stay uncovered in mode 1, but the tag adapter
     * is rebuilt in both modes.
     */
    private fun onHistoryChanged(history: LinkedHashSet<String>) {
        if(mode == 0) {
            if(history.size > 0) {
                binding.tvHistoryTitle.visibility = View.VISIBLE
                binding.flowHistory.visibility = View.VISIBLE
            } else {
                binding.tvHistoryTitle.visibility = View.GONE
                binding.flowHistory.visibility = View.GONE
            }
        }
        // At most six history entries are shown
        binding.flowHistory.adapter = object : TagAdapter<String>(history.toList().subList(0, min(history.size, 6))) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val tv = LayoutInflater.from(this@SearchActivity).inflate(
                    R.layout.item_history,
                    parent,
                    false
                )
                tv.findViewById<TextView>(R.id.tv_history_item).text = t

                return tv
            }

        }
    }

    private fun onTrendChanged(trend: List<TrendModel>) {
        binding.flowTrend.adapter = object : TagAdapter<TrendModel>(trend.toList()) {
            override fun getView(parent: FlowLayout?, position: Int, t: TrendModel?): View {
                val tv = LayoutInflater.from(this@SearchActivity).inflate(
                    R.layout.item_history,
                    parent,
                    false
                )
                tv.findViewById<TextView>(R.id.tv_history_item).text = t?.content

                return tv
            }

        }
    }

    /**
     * The adapter always receives the list, even an empty one, and the empty-state views swap with
     * the grid based on its size.
     */
    private fun onTemplatesChanged(templates: List<KePaiTemplateModel>) {
        adapter?.setData(templates)
        if(templates.size > 0) {
            binding.rvResult.visibility = View.VISIBLE
            binding.emptyView.visibility = View.INVISIBLE
            binding.emptyHint.visibility = View.INVISIBLE
        } else {
            binding.rvResult.visibility = View.INVISIBLE
            binding.emptyView.visibility = View.VISIBLE
            binding.emptyHint.visibility = View.VISIBLE
        }
    }

    /**
     * Created in setupListeners; it stays null until then, so the safe calls guard against use
     * before setup.
     */
    var adapter: TemplateAdapter? = null

    private fun onClearClicked(view: View) {
        setMode(0)
        binding.viewSearch.setText("")
    }

    /**
     * In result mode, back returns to history and trends and clears the query instead of leaving
     * the screen.
     */
    private fun onBackClicked(view: View) {
        if(mode == 1) {
            setMode(0)
            binding.viewSearch.setText("")
        } else {
            onBackPressed()
        }
    }

    /**
     * The loading dialog and mode switch happen before the search request, so the UI shows
     * progress before any result arrives.
     */
    fun performSearch() {
        showLoadingDialog()
        setMode(1)

        // The boolean resource is passed as the search call's second argument without change.
        val getDatabase = resources.getBoolean(R.bool.nesidd)
        viewModel.search(binding.viewSearch.text.toString(), getDatabase)
    }

    fun setMode(i: Int) {
        mode = i
        when(i) {
            0-> {
                // A null history counts as -1, so the history section is hidden until data
                // arrives.
                if((viewModel.history.value?.size ?: -1) > 0) {
                    binding.tvHistoryTitle.visibility = View.VISIBLE
                    binding.flowHistory.visibility = View.VISIBLE
                } else {
                    binding.tvHistoryTitle.visibility = View.GONE
                    binding.flowHistory.visibility = View.GONE
                }
                binding.tvTrendTitle.visibility = View.VISIBLE
                binding.flowTrend.visibility = View.VISIBLE
                binding.rvResult.visibility = View.INVISIBLE
                binding.emptyView.visibility = View.INVISIBLE
                binding.emptyHint.visibility = View.INVISIBLE
            }
            // Mode 1 hides only the tag sections; the result grid and empty views are left to
            // onTemplatesChanged.
            1->{
                binding.tvTrendTitle.visibility = View.INVISIBLE
                binding.flowTrend.visibility = View.INVISIBLE
                binding.tvHistoryTitle.visibility = View.GONE
                binding.flowHistory.visibility = View.GONE
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        o.a.a.b(this)

        // Falls back to "Unknown" when the launching intent has no entry-point extra.
        fromWhere = intent.getStringExtra(
            keyWhere) ?: "Unknown"

        // Listeners and the adapter must exist before setMode and focus handling; setMode then
        // applies the initial mode 0 layout using whatever history the view model already holds.
        setupListeners();
        setMode(mode)
        binding.viewSearch.isFocusableInTouchMode = true
        binding.viewSearch.requestFocus()
    }

}
