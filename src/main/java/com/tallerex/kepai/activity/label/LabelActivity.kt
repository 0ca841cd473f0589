/*
 * Shows the templates for one label in a two-column staggered grid. The label arrives through
 * LabelLauncher under EXTRA_WHERE. onCreate reads it, builds the views and asks LabelViewModel to
 * load templates. From then on its LiveData drives the screen: loadingDone hides the loading view,
 * and templates fills the adapter and switches between the grid and the empty view. Tapping a
 * template opens TemplatePreviewActivity with a copy of the list and the tapped index.
 */
package com.tallerex.kepai.activity.label

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.customviews.FixedStaggerLayoutManager
import com.tallerex.kepai.models.KePaiTemplateModel
import di.ActivityLabelBinding
import hi.ActivityFactoryProvider
import hi.ActivityStoreProvider
import kf.LabelViewModel
import viewmodel.AppConfigViewModel
import mf.LabelAdapter
import app.common.Analytics
import com.tallerex.kepai.activity.BaseActivity

class LabelActivity : BaseActivity<ActivityLabelBinding>() {

    companion object {
        const val EXTRA_WHERE = "key_where"
        val LAUNCHER = LabelLauncher()
    }

    class LabelLauncher {

        fun getExtraKey(): String {
            return EXTRA_WHERE
        }

        fun start(context: Activity, label: String) {
            val intent = Intent(context, LabelActivity::class.java)
            intent.putExtra(getExtraKey(), label)
            context.startActivity(intent)
            // Passing 0, 0 removes the enter animation; onBackPressed does the same on exit.
            context.overridePendingTransition(0, 0)
        }
    }

    private var sharedViewModel: AppConfigViewModel? = null

    private val labelViewModel by viewModels<LabelViewModel>()
    private var label: String = "Unkonw"
    private var adapter: LabelAdapter? = null

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) {
            finish()
            return
        }
        // This must be set before setupViews, because LabelAdapter receives this view model when
        // it is built.
        sharedViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value
        // A missing extra falls back to "Unknown", which is then shown in the title and sent to
        // loadTemplates and analytics.
        label = intent.getStringExtra(EXTRA_WHERE) ?: "Unknown"
        setupViews()
        loadLabel(label)
        Analytics.logLabelPageShown(label)
    }

    override fun createBinding(): ActivityLabelBinding {
        return ActivityLabelBinding.inflate(layoutInflater)
    }

    private fun setupViews(){
        binding.tvTitle.text = "# ${label}"
        // Both observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        labelViewModel.loadingDone.observe(this, ::onFlagChanged)
        labelViewModel.templates.observe(this, ::onTemplatesChanged)
        adapter = LabelAdapter(true, sharedViewModel).apply {
            binding.rvTemplates.adapter = this
            setOnItemClickListener{ _, data ->
                labelViewModel.templates.value?.let { list ->
                    var list1 = ArrayList<KePaiTemplateModel>()
                    list1.addAll(list)

                    // The first template's type stands for the whole list. The position is the
                    // first index whose element equals the tapped item, so tapping the third card
                    // gives 2.
                    var type = list1.get(0).type
                    var position = list1.indexOf(data)
                    TemplatePreviewActivity.LAUNCHER.start(
                        this@LabelActivity,
                        position,
                        type,
                        list1,
                        "Tag"
                    )
                }
            }
        }

        binding.rvTemplates.layoutManager = FixedStaggerLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.apply {
            ivBack.setOnClickListener(LabelBackClickListener(ivBack, 500, this@LabelActivity))
        }
    }

    private fun loadLabel(label: String) {
        // The loading view stays up until loadingDone emits; see onFlagChanged.
        showLoading()
        labelViewModel.loadTemplates(label)
    }

    private fun onFlagChanged(flag: Boolean?) {
        // Any emitted value, true, false or null, hides the loading view.
        hideLoading()
    }

    private  fun onTemplatesChanged(list: List<KePaiTemplateModel>) {
        adapter?.submitList(list)
        // INVISIBLE rather than GONE keeps each hidden view's space in the layout.
        if (list.size > 0) {
            binding.rvTemplates.visibility = View.VISIBLE
            binding.layoutEmpty.visibility = View.INVISIBLE
            binding.tvEmpty.visibility = View.INVISIBLE
        } else {
            binding.rvTemplates.visibility = View.INVISIBLE
            binding.layoutEmpty.visibility = View.VISIBLE
            binding.tvEmpty.visibility = View.VISIBLE
        }
    }

    // Ignores further taps on the target until the delay has passed.
    class LabelBackClickListener(private val target: View, private val delayMillis: Long, val activity: LabelActivity): View.OnClickListener {
        override fun onClick(v: View) {
            // Disabling the view first drops repeat taps for the 500 ms passed in from setupViews,
            // so onBackPressed is not run twice.
            target.isClickable = false
            activity.onBackPressed()
            target.postDelayed({ target.isClickable = true }, delayMillis)
        }
    }

}
