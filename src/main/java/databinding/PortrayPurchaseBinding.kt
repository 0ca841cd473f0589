/*
 * Wraps a purchase-pack view's root and resolves ten child views as non-null properties when the
 * object is constructed. These are seven text views for title, price and discount figures, two
 * badges, and a selection marker. inflate builds the layout with no parent, and bind wraps a view
 * that already holds it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/view_purchase_portray (PortrayPurchaseView (bound on the view itself)). */
class PortrayPurchaseBinding(private val rootView: View) : ViewBinding {
    /**
     * Properties are initialised in declaration order during construction. The first id not found
     * makes !! throw a NullPointerException that does not name the id, and the properties after it
     * are never looked up.
     */
    val titleText: TextView = rootView.findViewById<TextView>(R.id.title_text)!!
    val symbolText: TextView = rootView.findViewById<TextView>(R.id.symbol_text)!!
    val priceText: TextView = rootView.findViewById<TextView>(R.id.price_text)!!
    val descText: TextView = rootView.findViewById<TextView>(R.id.desc_text)!!
    val originPriceText: TextView = rootView.findViewById<TextView>(R.id.origin_price_text)!!
    val discountSymbolText: TextView = rootView.findViewById<TextView>(R.id.discount_symbol_text)!!
    val discountPriceText: TextView = rootView.findViewById<TextView>(R.id.discount_price_text)!!
    val normalBadge: View = rootView.findViewById<View>(R.id.normal_badge)!!
    val discountBadge: View = rootView.findViewById<View>(R.id.discount_badge)!!
    val selectedView: View = rootView.findViewById<View>(R.id.selected_view)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PortrayPurchaseBinding = PortrayPurchaseBinding(inflater.inflate(R.layout.view_purchase_portray, null, false))

        @JvmStatic
        fun bind(view: View): PortrayPurchaseBinding = PortrayPurchaseBinding(view)
    }
}
