/*
 * Collects a user report about an item whose id arrives as an intent extra. The user picks one or
 * more of six reason chips, writes a description of at most 200 characters and gives a contact.
 * Every text or chip change calls updateSubmitButton, which re-runs isFormValid to enable or
 * disable the submit button. On submit, the id, the reason string, the description and the contact
 * go to ReportViewModel, and a result dialog then closes the screen.
 */
package com.tallerex.kepai.activity.report

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.activity.viewModels

import app.core.common.viewmodel.report.ReportViewModel
import app.core.common.databinding.ActivityReportBinding
import hi.showResultDialog
import hi.showToast

import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity

class ReportActivity : BaseActivity<ActivityReportBinding>() {

    private val viewModel: ReportViewModel by viewModels()

    /**
     * Holds the intent's id, or "" when the extra is missing; it is read in onCreate and only used
     * on submit.
     */
    private var reportId = ""

    override fun inflateBinding(): ActivityReportBinding {
        return ActivityReportBinding.inflate(layoutInflater)
    }

    companion object {

        /**
         * The extra name that start writes and readIntentId reads; both sides use this one value.
         */
        val extraKey = "key_id"

        fun start(context: Context, id: String) {
            val intent = Intent(context, ReportActivity::class.java).apply {
                putExtra(extraKey, id)
            }
            context.startActivity(intent)
        }

        /** The hot-image preview's form of [start]. */
        fun launch(context: Context, id: String) = start(context, id)
    }

    private fun readIntentId() {
        reportId = intent.getStringExtra(extraKey) ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() is true, onCreate returns here, so no listeners, chip setup or id
        // reading happen.
        if (shouldFinish()) return
        bindListeners()
        setupChips()
        readIntentId()
    }

    private fun setupChips() {
        binding.run {
            reason4Chip.chipSelectableWithoutIcon = true
            reason1Chip.chipSelectableWithoutIcon = true
            reason2Chip.chipSelectableWithoutIcon = true
            reason3Chip.chipSelectableWithoutIcon = true
            reason5Chip.chipSelectableWithoutIcon = true
            reason6Chip.chipSelectableWithoutIcon = true
        }
    }

    private fun bindListeners() {
        binding.backButton.setOnClickListener { onBackPressed() }

        // 监听文本变化
        binding.etOtherQuestion.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The length counts UTF-16 chars of the whole text, the same measure isFormValid
                // uses for its 200 limit.
                val length = s.toString().length
                binding.textCount.text = "$length/200"
                if (length > 200) {
                    // Past 200 (e.g. 201 shows "201/200"), the counter turns pink and isFormValid
                    // fails, so the button is disabled.
                    binding.textCount.setTextColor(resources.getColor(R.color.text_pink))
                } else {
                    binding.textCount.setTextColor(resources.getColor(R.color.text_hint_grey))
                }
                updateSubmitButton()
            }
        })

        binding.etContact.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButton()
            }
        })

        // 监听 Chip 选择状态变化
        binding.reason2Chip.setOnSelectClickListener { _, _ -> updateSubmitButton() }
        binding.reason2Chip.setOnCloseClickListener { updateSubmitButton() }
        binding.reason4Chip.setOnSelectClickListener { _, _ -> updateSubmitButton() }
        binding.reason4Chip.setOnCloseClickListener { updateSubmitButton() }
        binding.reason1Chip.setOnSelectClickListener { _, _ -> updateSubmitButton() }
        binding.reason1Chip.setOnCloseClickListener { updateSubmitButton() }
        binding.reason3Chip.setOnSelectClickListener { _, _ -> updateSubmitButton() }
        binding.reason3Chip.setOnCloseClickListener { updateSubmitButton() }
        binding.reason5Chip.setOnSelectClickListener { _, _ -> updateSubmitButton() }
        binding.reason5Chip.setOnCloseClickListener { updateSubmitButton() }
        binding.reason6Chip.setOnSelectClickListener { _, _ -> updateSubmitButton() }
        binding.reason6Chip.setOnCloseClickListener { updateSubmitButton() }

        // 提交按钮点击事件
        binding. submitButton.setOnClickListener {
            // This re-checks the form at click time rather than relying only on the button's
            // enabled state.
            if (isFormValid()) {
                viewModel.submitReport(
                    reportId,
                    getSelectedReasons(),
                    binding.etOtherQuestion.text.toString(),
                    binding.etContact.text.toString(),
                )

                // The dialog is shown straight after submitReport is called; its callback leaves
                // the screen via onBackPressed.
                showResultDialog {
                    onBackPressed()
                }
            } else {
                // Reached when any rule in isFormValid fails.
                showToast(getString(R.string.invalid_params))
            }
        }
    }

     /**
      * Builds a comma-terminated list in the fixed order 4,1,2,5,3,6, not chip number order, so
      * chips 3 and 1 give "1,3,". The trailing comma is kept, and no selection gives "".
      */
     private fun getSelectedReasons(): String {
        val reasons = StringBuilder()
        if ( binding. reason4Chip.chipSelected) reasons.append("4,")
        if ( binding.reason1Chip.chipSelected) reasons.append("1,")
        if ( binding.reason2Chip.chipSelected) reasons.append("2,")
        if ( binding.reason5Chip.chipSelected) reasons.append("5,")
        if ( binding.reason3Chip.chipSelected) reasons.append("3,")
        if ( binding.reason6Chip.chipSelected) reasons.append("6,")
        return reasons.toString()
    }

    private fun updateSubmitButton() {
        binding. submitButton.isEnabled = isFormValid()
    }

    /**
     * All four rules must hold: the description is non-empty and at most 200 chars, at least one
     * chip is selected and the contact is non-empty. For example, a 50-char description, chip 2
     * and a contact pass, but clearing the contact fails.
     */
    private fun isFormValid(): Boolean {
        return binding. etOtherQuestion.text.length <= 200 &&
                getSelectedReasons().isNotEmpty() &&
                binding. etContact.text.toString().isNotEmpty() &&
                binding. etOtherQuestion.text.isNotEmpty()
    }
}
