/*
 * Shows the stored faces in a five-column staggered grid and lets the user select and delete them.
 * The view model's face list is observed and pushed into FaceAdapter, which also holds the current
 * selection. A two-state mode switches between browsing (0) and selecting (1), and it is kept both
 * here and in adapter.mode. The click handlers change both copies together and then call
 * updateActionViews so the buttons match. Deleting waits for a confirmation dialog before the view
 * model is asked to remove the selected faces.
 */
package com.tallerex.kepai.activity.manageface

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.core.ui.face.FaceViewModel
import com.app.core.ui.face.adapter.FaceAdapter
import com.app.core.databinding.ManageFaceBinding
import hi.ActivityHelper as DialogUtils
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.customviews.FixedStaggerLayoutManager
import com.tallerex.kepai.database.entity.AvatarData
import util.statusbar.StatusBarUtil

class ManageFaceActivity : BaseActivity<ManageFaceBinding>() {

    private val faceViewModel: FaceViewModel by viewModels()

    /**
     * Shared by the grid, the click handlers and the selection listener; its selectedItems() list
     * is what delete, select-all and clear read and reset.
     */
    val adapter = FaceAdapter()

    companion object Launcher {

        fun start(context: Context) {
            val intent = Intent(context, ManageFaceActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun inflateBinding(): ManageFaceBinding {
        return ManageFaceBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops before any view setup when shouldFinish() reports true.
        if (shouldFinish()) return
        StatusBarUtil.setup(this)

        setupRecyclerView()
        observeFaces()

        bindClickListeners()

        // Starts in browsing mode, so only the back and manage buttons show.
        updateActionViews(0)
    }

    private fun bindClickListeners() {
        binding.btnBack.setOnClickListener(this::onBackClicked)
        binding.btnClear.setOnClickListener(this::onClearClicked)
        binding.btnSelectAll.setOnClickListener(this::onSelectAllClicked)
        binding.btnDelete.setOnClickListener(this::onDeleteClicked)
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onClearClicked(view: View) {
        // Leaves selection mode by resetting both mode copies and dropping all selections, then
        // redraws every item so the selection marks go away.
        mode = 0
        updateActionViews(mode)
        adapter.mode = mode
        adapter.selectedItems().clear()
        adapter.notifyDataSetChanged()
    }

    private fun onSelectAllClicked(view: View) {
        // The same button does two things. From browsing it enters selection mode with nothing
        // selected. In selection mode it selects every item and enables delete only if the list is
        // non-empty.
        if (mode == 0) {
            adapter.mode = 1
            adapter.selectedItems().clear()
            adapter.notifyDataSetChanged()
            mode = 1
            updateActionViews(mode)
        } else {
            adapter.selectedItems().clear()
            adapter.selectedItems().addAll(adapter.allItems())
            binding.btnDelete.isEnabled = adapter.selectedItems().size > 0
            adapter.notifyDataSetChanged()
        }
    }

    private fun onDeleteClicked(view: View) {
        // Does nothing when no item is selected; otherwise deleteSelected runs only from the
        // action passed to the confirmation dialog.
        if (adapter.selectedItems().size > 0) {

            val title = getString(R.string.delete_face_title)
            val description = getString(R.string.delete_face_description)
            val cancelLabel = getString(R.string.cancel)
            val deleteLabel = getString(R.string.delete)
            DialogUtils.showDeleteConfirm(this, title, description, cancelLabel, deleteLabel) {
                deleteSelected()
            }
        }
    }

    private fun deleteSelected() {
        // The selection is handed to the view model before it is cleared, and then the screen
        // returns to browsing mode.
        faceViewModel.deleteFaces(adapter.selectedItems())
        adapter.selectedItems().clear()
        adapter.mode = 0
        adapter.notifyDataSetChanged()
        mode = 0
        updateActionViews(mode)
    }

    private fun onFacesChanged(list: List<AvatarData>) {
        // An empty list shows the empty view; INVISIBLE keeps the view's space in the layout
        // instead of removing it.
        if (list.size == 0) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.INVISIBLE
        }
        adapter.submitList(list)
    }

    var mode = 0

    /**
     * Only 0 and 1 are handled; any other value leaves the buttons as they are.
     */
    private fun updateActionViews(mode: Int) {
        when (mode) {
            0 -> {
                binding.btnSelectAll.text = getString(R.string.manage)
                binding.btnClear.visibility = View.INVISIBLE
                binding.btnDelete.visibility = View.INVISIBLE

                binding.btnBack.visibility = View.VISIBLE
            }
            1 -> {
                binding.btnDelete.visibility = View.VISIBLE
                binding.btnClear.visibility = View.VISIBLE

                binding.btnBack.visibility = View.INVISIBLE

                binding.btnSelectAll.text = getString(R.string.select_all)
            }
        }

    }

    private fun observeFaces() {
        faceViewModel.faces().observe(this) {
            onFacesChanged(it)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = FixedStaggerLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.adapter = adapter
        adapter.mode = 0
        // Runs on each selection change, so the delete button stays enabled only while something
        // is selected.
        adapter.setSelectionListener { view, data ->
            binding.btnDelete.isEnabled = adapter.selectedItems().size > 0
        }
    }
}
