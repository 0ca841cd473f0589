/*
 * Shows trend entries as rows holding two clickable texts, each with an optional hot icon.
 * onCreateViewHolder inflates the row layout and binds four views by hand, throwing if one is
 * missing; onBindViewHolder sets texts and icon visibility from the trend at that position and
 * installs separate listeners for the left and right text. Callers fill trends and set
 * onTrendClick.
 */
package app.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemPairBinding
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.models.TrendModel
import java.util.ArrayList

class TrendAdapter :
    RecyclerView.Adapter<TrendAdapter.ViewHolder>() {
    /**
     * Read by position on every bind and count, so it is the only source of row data.
     */
    @JvmField
    public var trends: MutableList<TrendModel> = ArrayList()
    @JvmField
    public var onTrendClick: ((String) -> Unit)? = null

    inner class ViewHolder(var binding: ItemPairBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_trend, parent, false)
        // Look up each required view; report the first one that is missing
        var missingId = R.id.left_icon
        val leftIcon = view.findViewById<AppCompatImageView>(R.id.left_icon)
        if (leftIcon != null) {
            // missingId moves ahead before each lookup, so the exception names the first view that
            // was found null.
            missingId = R.id.right_icon
            val rightIcon = view.findViewById<AppCompatImageView>(R.id.right_icon)
            if (rightIcon != null) {
                missingId = R.id.tv_trend_item_left
                val label = view.findViewById<TextView>(R.id.tv_trend_item_left)
                if (label != null) {
                    missingId = R.id.tv_trend_item_right
                    val subtitle = view.findViewById<TextView>(R.id.tv_trend_item_right)
                    if (subtitle != null) {
                        val binding = ItemPairBinding(
                            view as ConstraintLayout,
                            leftIcon,
                            rightIcon,
                            label,
                            subtitle
                        )
                        return ViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun getItemCount(): Int {
        return trends.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val trend = trends[position]
        holder.binding.label.text = trend.left
        // GONE removes the icon's space, letting the neighbouring text take it.
        holder.binding.leftIcon.visibility = if (trend.leftShowHotIcon) View.VISIBLE else View.GONE
        holder.binding.subtitle.text = trend.right
        // Only a true flag shows the icon; any other value hides it with GONE.
        holder.binding.rightIcon.visibility =
            if (trend.rightShowHotIcon == true) View.VISIBLE else View.GONE
        // Each side gets its own listener holding the adapter and the trend, and both are replaced
        // on every bind.
        holder.binding.label.setOnClickListener(TrendLeftClickListener(this, trend))
        holder.binding.subtitle.setOnClickListener(TrendRightClickListener(this, trend))
    }
}
