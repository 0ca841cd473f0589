package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** The faces chosen for a face swap, side by side as small round pictures (hot-image preview). */
class AvatarRowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun addAvatar(path: String) {
        val size = (height.takeIf { it > 0 } ?: (48 * resources.displayMetrics.density).toInt())
        val image = ImageView(context)
        addView(image, LayoutParams(size, size).apply { marginEnd = size / 8 })
        Glide.with(this).load(path).apply(RequestOptions.circleCropTransform()).into(image)
    }
}
