/*
 * Wraps an already-inflated view without inflating anything, so getRoot is the view passed to
 * bind.
 */
package com.app.core.databinding

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/photo_selected_view, bound on PhotoSelectedView itself. */
class PhotoSelectedViewBinding(private val rootView: View) : ViewBinding {
    /**
     * Each !! throws at bind time if the view lacks the id, rather than failing later when the
     * field is used.
     */
    val btnFinish: Button = rootView.findViewById<Button>(R.id.btn_finish)!!
    val recyclerView: RecyclerView = rootView.findViewById<RecyclerView>(R.id.recycler_view)!!
    val tvTitle: TextView = rootView.findViewById<TextView>(R.id.tv_title)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Makes the binding callable as a static method from Java.
         */
        @JvmStatic
        fun bind(view: View): PhotoSelectedViewBinding = PhotoSelectedViewBinding(view)
    }
}
