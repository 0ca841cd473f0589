/*
 * Binds the manage-face layout's back, clear, select-all and delete controls, its empty view and
 * its list. All are resolved once in the constructor, which fails if any id is absent.
 */
package com.app.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of res/layout/manage_face.xml. */
class ManageFaceBinding(private val root: View) : ViewBinding {
    @JvmField val btnBack: View = root.findViewById<View>(R.id.btn_back)!!
    @JvmField val btnClear: TextView = root.findViewById<TextView>(R.id.btn_clear)!!
    @JvmField val btnSelectAll: TextView = root.findViewById<TextView>(R.id.btn_select_all)!!
    @JvmField val btnDelete: TextView = root.findViewById<TextView>(R.id.btn_delete)!!
    @JvmField val emptyView: View = root.findViewById<View>(R.id.empty_view)!!
    @JvmField val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.recycler_view)!!
    override fun getRoot(): View = root

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = ManageFaceBinding(inflater.inflate(R.layout.manage_face, null, false))
    }
}
