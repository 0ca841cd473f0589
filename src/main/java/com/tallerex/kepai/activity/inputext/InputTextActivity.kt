/*
 * Shows a text editor screen that another activity opens for a result, passing a length limit, a
 * line limit, starting text and a hint through intent extras. In onCreate the extras are read into
 * fields, a text watcher is attached, the counters are filled once and the buttons are wired.
 * After that, every text change calls updateCounters, which recomputes character and line counts,
 * colours each counter against its limit and mirrors the text into a preview. Confirm returns the
 * current text under the result key, and a keyboard helper slides the input panel up by the
 * keyboard height until onDestroy releases it.
 */
package com.tallerex.kepai.activity.inputext

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.tallerex.kepai.activity.BaseActivity
import com.tallerex.kepai.activity.render.RenderActivity
import core.common.app.databinding.ActivityInputTextBinding
import core.common.app.tools.keyboard.KeyboardHelper
import core.common.app.tools.keyboard.KeyboardUtils

class InputTextActivity : BaseActivity<ActivityInputTextBinding>() {

    companion object {
        private val KEY_CONTENT = "key_content"

        private val KEY_HINT = "key_hint"

        private val KEY_MAX_LINE = "key_maxLine"

        private val KEY_RESULT = "key_result"

        private val KEY_SIZE = "key_size"

        /**
         * The keys are private, so callers use these getters, for example to read the returned
         * text from the result intent under getKeyResult().
         */
        fun getKeyContent(): String {
            return KEY_CONTENT
        }

        fun getKeyHint(): String {
            return KEY_HINT
        }

        fun getKeyMaxLine(): String {
            return KEY_MAX_LINE
        }

        fun getKeyResult(): String {
            return KEY_RESULT
        }

        fun getKeySize(): String {
            return KEY_SIZE
        }

        fun newInstance(activity: Activity, size: Int, lineCount: Int, content: String, hint: String) {
            val intent = Intent(activity, InputTextActivity::class.java)
            intent.putExtra(getKeySize(), size)
            intent.putExtra(getKeyMaxLine(), lineCount)
            intent.putExtra(getKeyContent(), content)
            intent.putExtra(getKeyHint(), hint)
            // The request uses RenderActivity's request code, so the caller's onActivityResult
            // must match on that code to receive the confirmed text.
            activity.startActivityForResult(intent, RenderActivity.getRequestCode())
        }

    }


    /**
     * These defaults apply until readIntentExtras runs, and they match the fallbacks used there
     * when an extra is absent.
     */
    private var maxLength: Int = 10
    private var maxLines: Int = 2
    private var hint: String = ""
    private var content: String = ""
    private val keyboardHelper by lazy {
        KeyboardHelper(this)
    }

    override fun inflateBinding(): ActivityInputTextBinding {
        return ActivityInputTextBinding.inflate(layoutInflater)
    }

    // Counts lines by removing one line break per step
    fun countLines(content: String): Int {
        var lines = 1
        var remainingText = content

        while (remainingText.contains("\n")) {
            lines++
            remainingText = remainingText.replaceFirst("\n", "")
        }

        return lines
    }


    private fun bindClickListeners() {
        binding.editTextLayout.confirm.setOnClickListener {
            val intent = Intent()
            // The text is read at click time, so it is whatever is in the field at that moment,
            // whether or not it is over the limits.
            intent.putExtra(getKeyResult(), binding.editTextLayout.inputText.text.toString())
            setResult(RESULT_OK, intent)
            KeyboardUtils.hideKeyboard(binding.editTextLayout.inputText)
            finish()
        }
        binding.cancel.setOnClickListener {
            onBackPressed()
        }
    }


    private fun readIntentExtras() {
        maxLength = intent.getIntExtra(getKeySize(), 10)
        maxLines = intent.getIntExtra(getKeyMaxLine(), 2)
        hint = intent.getStringExtra(getKeyHint()) ?: ""
        // A missing string extra becomes an empty string, so hint and content are never null.
        content = intent.getStringExtra(getKeyContent()) ?: ""
    }

    private fun setupTextWatcher() {
        binding.editTextLayout.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateCounters()
            }
        })
        // Posting defers filling the field until the view is ready. setText also triggers the
        // watcher, which refreshes the counters, and the cursor is then moved to the end of the
        // text.
        binding.editTextLayout.inputText.post {
            binding.editTextLayout.inputText.hint = hint
            binding.editTextLayout.inputText.setText(content)
            binding.editTextLayout.inputText.setSelection(content.length)
        }
    }

    private fun setupKeyboardListener() {
        // Lift the input panel above the keyboard
        keyboardHelper.setOnKeyboardHeightChanged { height, _ ->
            if (height <= 0) {
                binding.editTextLayout.root.animate()
                    .translationY(0f)
            } else {
                binding.editTextLayout.root.animate()
                    .translationY(-height.toFloat())
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish() returns true, the method stops here and none of the setup below
        // runs.
        if (shouldFinish()) return
        setupKeyboardListener()
        // The helper is prepared in a post, after the root view is laid out. The listener is
        // registered before this, so it is already in place when heights start arriving.
        binding.root.post {
            keyboardHelper.prepare()
            clearInput()
        }

        readIntentExtras()
        setupTextWatcher()
        // This call fills the counters before any text change happens, so the limit labels show
        // even if the watcher never fires.
        updateCounters()
        bindClickListeners()
    }

    private fun clearInput() {
        binding.editTextLayout.inputText.setText("")
        KeyboardUtils.showKeyboard(binding.editTextLayout.inputText)
    }

    private fun updateCounters() {
        val text = binding.editTextLayout.inputText.text.toString()
        val currentLength = text.length
        val currentLines = countLines(text)
        binding.editTextLayout.textCount.text = "$currentLength"
        binding.editTextLayout.lineCount.text = "$currentLines"
        binding.editTextLayout.maxCount.text = "/$maxLength"
        binding.editTextLayout.maxLinesCount.text = "/$maxLines"


        binding.preview.text = text

        // Length is counted in characters. With maxLength 10, eleven characters turn the count to
        // the first colour, and ten or fewer keep the second. This method only recolours and does
        // not trim the text.
        if (currentLength > maxLength) {
            binding.editTextLayout.textCount.setTextColor(Color.parseColor("#F77062"))
        } else {
            binding.editTextLayout.textCount.setTextColor(Color.parseColor("#B3FFFFFF"))
        }

        if (currentLines > maxLines) {
            binding.editTextLayout.lineCount.setTextColor(Color.parseColor("#F77062"))
        } else {
            binding.editTextLayout.lineCount.setTextColor(Color.parseColor("#B3FFFFFF"))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        keyboardHelper.release()
    }
}
