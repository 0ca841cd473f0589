/*
 * Exposes the purchase screen's root plus its back, purchase, VIP check and VIP toggle views and
 * one PortrayPurchaseView, resolved in that order as the object is built. A missing id makes !!
 * throw NullPointerException during construction. inflate creates the tree with no parent, and
 * bind wraps an existing one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.talvodex.weshot.cn.R

/** ViewBinding of layout/purchase_portray (PurchasePortrayActivity). */
class PurchasePortrayBinding(private val rootView: View) : ViewBinding {
    val backBtn: View = rootView.findViewById<View>(R.id.back_btn)!!
    val purchaseBtn: View = rootView.findViewById<View>(R.id.purchase_btn)!!
    val vipCheck: View = rootView.findViewById<View>(R.id.vip_check)!!
    val vipToggle: View = rootView.findViewById<View>(R.id.vip_toggle)!!
    val pack1: com.tallerex.kepai.customviews.PortrayPurchaseView = rootView.findViewById<com.tallerex.kepai.customviews.PortrayPurchaseView>(R.id.pack1)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PurchasePortrayBinding = PurchasePortrayBinding(inflater.inflate(R.layout.purchase_portray, null, false))

        @JvmStatic
        fun bind(view: View): PurchasePortrayBinding = PurchasePortrayBinding(view)
    }
}
