package com.app.core.ui.face.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.database.entity.AvatarData

/** The saved-faces grid: mode 0 browses, mode 1 selects (a tap toggles the face's check). */
class FaceAdapter : ListAdapter<AvatarData, FaceAdapter.Holder>(Diff) {
    var mode = 0
    private val selected = mutableListOf<AvatarData>()
    private var listener: ((View, AvatarData) -> Unit)? = null

    fun selectedItems(): MutableList<AvatarData> = selected
    fun allItems(): List<AvatarData> = currentList
    fun setSelectionListener(l: (View, AvatarData) -> Unit) { listener = l }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById<ImageView>(R.id.iv_face)!!
        val check: View = view.findViewById<View>(R.id.iv_check)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_manage_face, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = getItem(position)
        Glide.with(holder.image).load(data.avatarPath).into(holder.image)
        holder.check.visibility = if (mode == 1 && data in selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (mode != 1) return@setOnClickListener
            if (!selected.remove(data)) selected.add(data)
            notifyItemChanged(holder.bindingAdapterPosition)
            listener?.invoke(it, data)
        }
    }

    object Diff : DiffUtil.ItemCallback<AvatarData>() {
        override fun areItemsTheSame(a: AvatarData, b: AvatarData) = a.avatarPath == b.avatarPath
        override fun areContentsTheSame(a: AvatarData, b: AvatarData) = a == b
    }
}
