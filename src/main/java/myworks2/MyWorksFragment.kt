/*
 * A fragment that shows either the works list or the favorites list, chosen by the constructor tab
 * and restored from saved state. onViewCreated sets up the matching recycler and LiveData observer
 * from the activity-scoped view model. For favorites it also attaches DeleteModeClickListener,
 * NormalModeClickListener and DeleteConfirmClickListener to the title, empty and footer texts. The
 * binding exists only between onCreateView and onDestroyView and is read through safe calls
 * outside onCreateView.
 */
package myworks2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.GroupListBinding
import com.talvodex.weshot.cn.R
import myworks.MyworksTab
import myworks.MyworksViewModel
import myworks.adapter.WorksAdapter
import unnamed.WorkActionLambda

class MyWorksFragment(type: MyworksTab = MyworksTab.WORKS) : Fragment() {
    @JvmField
    var binding: GroupListBinding? = null
    var listType: MyworksTab = type
    val viewModel: MyworksViewModel by activityViewModels()
    var mode: ManageMode = ManageMode.NORMAL

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 恢复状态
        savedInstanceState?.let {
            val restored = it.getInt("type")
            // Any stored value other than 0 restores FAVORITE, and a missing key also reads as 0,
            // which gives WORKS.
            listType = if (restored == 0) MyworksTab.WORKS else MyworksTab.FAVORITE
        }

        binding = GroupListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // onCreateView reads this ordinal back.
        outState.putInt("type", listType.ordinal)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view; later safe-call uses then do
        // nothing.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Works mode hides the header, divider and both groups and leaves the recycler to show the
        // list.
        if (listType == MyworksTab.WORKS) {
            binding?.statusText?.text = getString(R.string.no_works)
            binding?.divider?.visibility = View.INVISIBLE
            binding?.groupPrimary?.visibility = View.INVISIBLE
            binding?.titleText?.visibility = View.INVISIBLE
            binding?.groupSecondary?.visibility = View.INVISIBLE
            binding?.recycler?.also {
                val adapter = WorksAdapter().apply {
                    // Delete asks for confirmation first; share opens the work on the result screen.
                    onDeleteListener = { work -> WorkActionLambda(1, this@MyWorksFragment).invoke(work) }
                    onShareListener = { work ->
                        WorkActionLambda(0, this@MyWorksFragment).invoke(work)
                    }
                }
                it.adapter = adapter
            }
            binding?.recycler?.layoutManager = LinearLayoutManager(
                requireActivity(), LinearLayoutManager.VERTICAL, false
            )

            // Observing with viewLifecycleOwner stops updates once the view is destroyed, when
            // binding is cleared.
            viewModel.works.observe(viewLifecycleOwner, WorksListObserver(this))
        } else {
            binding?.statusText?.text = getString(R.string.no_favorites)
            viewModel.favorites.observe(viewLifecycleOwner, FavoriteListObserver(this))
            binding?.titleText?.visibility = View.VISIBLE
            binding?.divider?.visibility = View.VISIBLE
            // Reads favorites straight from the view model, because the observer only runs once
            // the view's lifecycle has started.
            applyModeVisibility(mode)
            binding?.titleText?.setOnClickListener(DeleteModeClickListener(this))
            binding?.emptyText?.setOnClickListener(NormalModeClickListener(this))
            binding?.footerText?.setOnClickListener(DeleteConfirmClickListener(this))
        }
    }

    /**
     * Leaves the mode field unchanged and only shows or hides the two groups for the given mode.
     */
    fun applyModeVisibility(mode: ManageMode) {

        when (mode) {
            ManageMode.NORMAL -> {
                // 普通模式：隐藏删除区；有收藏时才显示普通操作区
                binding?.groupPrimary?.visibility = View.INVISIBLE
                val favorites = viewModel.favorites.value ?: emptyList()
                // With no favorites, or none loaded yet, groupSecondary is left as it is rather
                // than hidden.
                if (favorites.isNotEmpty()) {
                    binding?.groupSecondary?.visibility = View.VISIBLE
                }
            }

            ManageMode.DELETE -> {
                // 删除模式：显示删除区，隐藏普通操作区
                binding?.groupPrimary?.visibility = View.VISIBLE
                binding?.groupSecondary?.visibility = View.INVISIBLE

            }
        }
    }
}
