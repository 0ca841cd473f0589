package app.module.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide

/** The photo change-face screen's generate button: a VIP product shows "VIP" after its text. */
class GenerateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var base: CharSequence? = null
    var isVip = false
        private set

    fun setVip(vip: Boolean) {
        if (base == null) base = text
        isVip = vip
        text = if (vip) "$base VIP" else base
    }
}

/** The row of the user's chosen face pictures. */
class FaceContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    fun addImage(path: String) {
        val size = (40 * resources.displayMetrics.density).toInt()
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        addView(image, LayoutParams(size, size))
        Glide.with(image).load(path).into(image)
    }
}
