/*
 * Toggles SearchResultFragment's clear icon from the input text; only afterTextChanged does
 * anything.
 */
package app.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class SearchTextWatcher(val fragment: SearchResultFragment) : TextWatcher {
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun afterTextChanged(p0: Editable?) {
        // For a null Editable the comparison is null == 0, which is false, so the icon is shown.
        if(p0?.toString()?.length ==0){
            fragment.binding?.ivCancel?.visibility = View.INVISIBLE
        }else{
            fragment.binding?.ivCancel?.visibility = View.VISIBLE

        }
    }

}
