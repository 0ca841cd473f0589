package com.tallerex.kepai.utils.view

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Focuses the field, puts the cursor at the end of its text and shows the keyboard for it.
 */
class FocusRunnable(private val editText: EditText) : Runnable {
    override fun run() {
        editText.requestFocus()
        editText.setSelection(editText.text.length)
        val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
