/*
 * Shows one portrait package priced from a pair of SKUs, lets the user switch a VIP option on and
 * off, and turns a purchase into an order that is handed to payment. onCreate sets up the view
 * model and SKU pair, and onResume redraws the package and may jump to the main screen. The
 * purchase button either opens the subscription page or calls createOrder. createOrder chains two
 * requests and saves the resulting order details in UserSession before starting payment.
 * defaultSkus, selectedSkus, vipSelected and several UserSession fields are shared by the render
 * and order steps.
 */
package com.tallerex.kepai.activity.portraypurchase

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.tallerex.kepai.activity.BaseActivity
import billing.SkuProvider
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.MainActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.WXLoginModel
import com.tallerex.kepai.models.WXRequestOrderModel
import databinding.PurchasePortrayBinding
import me.jessyan.autosize.AutoSizeCompat
import app.net.ApiClientFactory as ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.request
import app.purchase.ui.WxPayCallback as OrderTracker
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.currentOrderPackageAmount
import app.prefs.currentOrderPackageId
import app.prefs.hasWechatUid
import app.prefs.initOrderInfo
import app.prefs.isVip
import app.prefs.needSuccess
import app.prefs.sessionId
import app.prefs.wechatUid
import sku.SkuBean
import hi.showToast
import viewmodel.AppConfigViewModel

class PurchasePortrayActivity : BaseActivity<PurchasePortrayBinding>() {
    /**
     * Set in onCreate before super.onCreate; refreshPacks and createOrder read discoverModel and
     * profiles from it.
     */
    lateinit var model: AppConfigViewModel
    /**
     * The first SKU is used when no VIP pricing applies and the second when the user is VIP or has
     * the VIP option on.
     */
    private var defaultSkus: Pair<SkuBean, SkuBean>? = null
    private var selectedSkus: Pair<SkuBean, SkuBean>? = null
    /**
     * Gates the user-info refresh in onResume; createOrder clears it.
     */
    private var needsVipCheck = false
    /**
     * Mirrors vipCheck's selected state and is read through isVip().
     */
    private var vipSelected = false

    companion object {
        fun start(context: Activity) {
            val intent = Intent()
            intent.setClass(context, PurchasePortrayActivity::class.java)
            context.startActivity(intent)
            context.overridePendingTransition(0, 0)
        }
    }

    /**
     * The same 778f is passed to autoConvertDensity in getResources, so both values must stay
     * equal.
     */
    override fun getSizeInDp(): Float {
        return 778f
    }

    override fun inflateBinding(): PurchasePortrayBinding {
        return PurchasePortrayBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        model = ViewModelLazy(
            AppConfigViewModel::class,
            { viewModelStore },
            { defaultViewModelProviderFactory }
        ).value
        // Cleared here so a leftover value of 1 doesn't send the user to MainActivity on the first
        // onResume.
        UserSession.needSuccess = 0
        defaultSkus = SkuProvider.getPortraySkus()
        selectedSkus = defaultSkus
        super.onCreate(savedInstanceState)
        // When the base class says to finish, no listeners are bound.
        if (shouldFinish()) return
        bindClickListeners()
    }

    fun bindClickListeners() {
        // Tapping the package marks it selected and resets the order to the default SKU pair.
        binding.pack1.setOnClickListener {
            updateSelected(it)
            selectedSkus = defaultSkus
        }
        binding.purchaseBtn.setOnClickListener { handlePurchaseClick(it) }
        binding.backBtn.setOnClickListener { onBackPressed() }
        binding.vipToggle.setOnClickListener { toggleVip(it) }
    }

    /**
     * For example, with the VIP option on and UserSession.isVip false, the subscription page opens
     * and no order is made; a VIP user goes straight to createOrder.
     */
    private fun handlePurchaseClick(view: View) {
        // VIP option chosen but the user isn't VIP yet: open the subscription page
        if (vipSelected && !UserSession.isVip) {
            PurchaseActivity.open(
                this, "AI_Avatar",
                ""
            )
            return
        }
        // Otherwise create the order directly
        createOrder()
    }

    fun getSkuLabel(sku: SkuBean): String {
        return "${sku.label}${sku.price}"
    }

    /**
     * Flips the checkbox, copies its state into vipSelected, then redraws so the package shows VIP
     * or standard pricing.
     */
    private fun toggleVip(view: View) {
        binding.vipCheck.isSelected = !binding.vipCheck.isSelected
        vipSelected = binding.vipCheck.isSelected

        // Re-render, showing origin price + current price
        refreshPacks()
        refreshVipState()
    }

    /**
     * Density is adapted only on the main thread; calls from other threads get the resources
     * without that conversion.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, isBaseOnWidth())
        }
        return resources
    }

    fun isVip(): Boolean {
        return vipSelected
    }

    override fun onResume() {
        super.onResume()
        refreshPacks()
        refreshVipState()
        // Refreshes VIP status from the server; onVipInfoLoaded then goes on to createOrder.
        if (needsVipCheck && UserSession.hasWechatUid) {
            ApiClient.service().getUserInfo(
                mapOf("uid" to UserSession.wechatUid, "sid" to UserSession.sessionId)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wxUserInfo ->
                    onVipInfoLoaded(wxUserInfo)
                }, { e ->
                    onVipLoadError(e)
                }, {
                    onVipLoadComplete()
                })
        }
        // Reset before navigating so coming back to this screen doesn't open MainActivity again.
        if (UserSession.needSuccess == 1) {
            UserSession.needSuccess = 0
            MainActivity.open(activity = this, forceEntry = true)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A failed response leaves isVip as it was, but the order is still created. A vip_remain_time
     * of null or 0 makes the user non-VIP.
     */
    private fun onVipInfoLoaded(wxUserInfo: ApiResponse<WXLoginModel>) {
        if (wxUserInfo.success()) {
            UserSession.isVip = (wxUserInfo.data?.vip_remain_time ?: 0L) > 0
        }
        // After VIP refresh, continue the purchase flow
        createOrder()
        refreshPacks()
    }

    private fun onVipLoadError(e: Throwable) {}

    private fun onVipLoadComplete() {}

    fun refreshVipState() {

    }

    /**
     * INVISIBLE hides the toggle but keeps its layout space. For example, when isVip is false and
     * vipSelected is true, showVip is true. The package then shows the second SKU's price, with
     * the first SKU's label and label+price as the original price.
     */
    fun refreshPacks() {

        if (UserSession.isVip) {
            binding.vipToggle.visibility = View.INVISIBLE
        } else
            binding.vipToggle.visibility = View.VISIBLE

        defaultSkus?.let { skus ->
            val showVip = UserSession.isVip || isVip()
            val sku = if (showVip) skus.second else skus.first
            val resultDesc =
                getString(R.string.result_count_photos,  model.discoverModel?.result_count)

            if (showVip) {
                binding.pack1.showOriginPrice(
                    resultDesc,
                    skus.first.label,
                    getSkuPrice(skus.second).toString(),
                    getString(R.string.enjoy_premium),
                    getSkuLabel(skus.first)
                )
            } else {
                binding.pack1.showPrice(
                    resultDesc,
                    skus.first.label,
                    getSkuPrice(skus.first).toString(),
                    ""
                )
            }
        }

        // Re-marks pack1 selected after each redraw.
        updateSelected(binding.pack1)
    }

    /**
     * A missing price renders as 0.0.
     */
    fun getSkuPrice(sku: SkuBean): Float {
        return sku.price ?: 0f
    }

    /**
     * Only pack1 is handled; any other view is ignored.
     */
    fun updateSelected(view: View) {
        if (view == binding.pack1) {
            binding.pack1.beSelected = true
        }
    }

    fun createOrder() {
        needsVipCheck = false
        // Returns before showLoading, so no loading state is left open when no SKUs are selected.
        val skus = selectedSkus ?: return
        showLoading()

        // Uses the same VIP rule as refreshPacks, so the SKU ordered matches the price shown.
        val skuBean = if (UserSession.isVip || isVip()) skus.second else skus.first

        // When two profiles are needed, both ids are joined with a comma, for example "12,34";
        // otherwise only the first profile id is used.
        val job_id = if (model.discoverModel?.isNeedTwoProfile() == true) model.profiles.profile.id.toString() + "," + model.profiles.profile2.id.toString() else model.profiles.profile.id.toString()

        ApiClient.service().createPortrayOrder(
            mapOf(
                "style_id" to (model.discoverModel?.id ?: 0),
                "portray_id" to job_id
            )
        ).flatMap {
            // The second request depends on the job_id from the first response. A null data throws
            // inside flatMap and reaches onOrderError. A missing goodsId is sent as 0.
            request(
                ApiClient.service(),
                mapOf("job_id" to it.data!!.job_id, "goods_id" to (skuBean.goodsId ?: 0))
            ).subscribeOn(Schedulers.io())
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wxCreateOrder ->
                onOrderSuccess(skuBean, wxCreateOrder)
            }, { e ->
                onOrderError(e)
            }, {
                onOrderComplete()
            })
    }

    private fun onOrderSuccess(
        skuBean: SkuBean,
        wxCreateOrder: WXRequestOrderModel
    ) {
        // Order id, goods id and amount are saved before payment starts; the amount is empty when
        // the price is null.
        UserSession.initOrderInfo = wxCreateOrder.order_id
        UserSession.currentOrderPackageId = skuBean.goodsId.toString()
        UserSession.currentOrderPackageAmount = skuBean.price?.toString() ?: ""

        OrderTracker.startPayment(wxCreateOrder)
        hideLoading()
    }

    private fun onOrderError(e: Throwable) {
        // Clears the loading state that createOrder opened, since onOrderSuccess is not reached on
        // failure.
        hideLoading()

        showToast("")
    }

    private fun onOrderComplete() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
