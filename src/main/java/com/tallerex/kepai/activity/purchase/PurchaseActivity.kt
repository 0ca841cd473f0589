/*
 * Builds and runs a subscription screen: three plan cards are filled from the first three
 * ProductCatalog.skus, the yearly card starts selected and suggested, and the continue button
 * pulses without end. startPurchase either places an order for selectedSku through
 * ApiClientFactory.api and passes the result to WxPayCallback, or, when nobody is logged in, sends
 * a WeChat auth request and sets waitingForLogin. onResume retries the purchase once a pending
 * login has completed, then closes the screen if the user is VIP. createBinding builds the view
 * binding by hand and throws a NullPointerException naming the first required view it cannot find.
 */
package com.tallerex.kepai.activity.purchase

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.model.Sku
import app.view.util.CommonUtilsKt.showToast
import app.base.BaseBindingActivity
import app.purchase.ui.ActivityActionClickListener
import app.purchase.ui.ActivityCloseClickListener
import app.purchase.ui.BackNavigateClickListener
import app.purchase.ui.EmptyClickListener
import app.purchase.ui.EmptyRunnable
import app.purchase.ui.HideOverlayClickListener
import app.purchase.ui.IgnoreClickListener
import app.purchase.ui.PurchaseClickListener
import app.purchase.ui.PurchaseErrorCallback
import app.purchase.ui.ShowOverlayClickListener
import app.purchase.ui.SkuFirstClickListener
import app.purchase.ui.SkuMiddleClickListener
import app.purchase.ui.SkuThirdClickListener
import app.purchase.ui.WxPayCallback
import app.prefs.SharedPrefsStore
import app.prefs.accountId
import app.prefs.uId
import app.prefs.isLogin
import app.prefs.isVip
import app.databinding.NestedBinding
import app.databinding.PurchaseDialogBinding
import app.net.ApiClientFactory
import app.net.ApiResponseMapper
import app.ui.base.ProductCatalog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.customviews.PurchaseView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class PurchaseActivity : BaseBindingActivity<PurchaseDialogBinding>() {
    var productList: ArrayList<Sku> = ProductCatalog.skus
    
    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, PurchaseActivity::class.java)
            context.startActivity(intent)
        }

        // The other versions' call forms: the source (what led to the purchase) and its cover or
        // extra are only for their statistics; the screen is the same.
        @JvmStatic
        fun start(context: Context, source: String, cover: String?) = start(context)

        @JvmStatic
        fun launch(context: Context, source: String, cover: String?) = start(context)

        @JvmStatic
        fun open(activity: Context, source: String, extra: String?) = start(activity)
    }

    // Set while a WeChat login started by startPurchase is pending
    var waitingForLogin = false
    @JvmField
    var selectedSku: Sku? = null
    
    /**
     * The flag is cleared first, so a retry from onResume happens once per login rather than on
     * every later resume.
     */
    fun startPurchase() {
        waitingForLogin = false
        if (SharedPrefsStore.isLogin) {
            // Returns silently when no SKU is selected or the selected SKU has no id.
            val sku = selectedSku ?: return
            val id = sku.id?.toInt() ?: return
            val ability = ApiClientFactory.api
            val accountId = SharedPrefsStore.accountId
            val uid = SharedPrefsStore.uId
            val map = mapOf("goods_id" to id, "sid" to accountId, "uid" to uid)
            // With delayErrors false, the first error from the mapped inner stream ends the
            // subscription at once. With Int.MAX_VALUE, inner streams are not limited in
            // concurrency.
            val observable = ability.createOrder(map).flatMap(ApiResponseMapper.instance, false, Int.MAX_VALUE)
            // The request runs on the IO scheduler and the callbacks run on the main thread. The
            // onSubscribe consumer ignores the Disposable, so the request is not cancelled when
            // the activity finishes.
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    WxPayCallback.INSTANCE,
                    PurchaseErrorCallback(this@PurchaseActivity),
                    EmptyRunnable.INSTANCE,
                    Functions.emptyConsumer<Disposable>()
                )
        } else {
            // Set before the auth request, so that when the user returns from WeChat and onResume
            // sees a login, the purchase continues. It also stays set when the client is missing,
            // but onResume acts only if a login exists as well.
            waitingForLogin = true
            val wxApi = CommonApplication.wxApi
            if (wxApi.isWXAppInstalled) {
                val req = SendAuth.Req()
                // The state value is sent with the request, and WeChat returns it unchanged in the
                // auth response.
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_gg_login_state"
                wxApi.sendReq(req)
            } else {
                showToast("\u60a8\u7684\u8bbe\u5907\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\uff01")
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The unit string is passed to describe together with each plan's day count: 7, 30 and
        // 365.
        val str = getString(R.string.day)
        // Cards and SKU indexes are paired by position: weekly uses 0, monthly uses 1 and yearly
        // uses 2. Each price string is formatted from that SKU's priceText.
        binding.purchaseWeekly.bind(getString(R.string.pay_weekly), getString(R.string.pay_weekly_price,productList[0].priceText), productList[0].describe(7, str))
        binding.purchaseMonthly.bind(getString(R.string.pay_monthly), getString(R.string.pay_monthly_price,productList[1].priceText), productList[1].describe(30, str))
        binding.purchaseYearly.bind(getString(R.string.pay_yearly), getString(R.string.pay_yearly_price,productList[2].priceText), productList[2].describe(365, str))
        binding.purchaseYearly.suggested = true
        updateSelected(binding.purchaseYearly)
        // The keyframe fractions are applied after the interpolator. With AccelerateDecelerate and
        // 800 ms, fraction 0.01 is reached at about 51 ms, 0.02 at about 72 ms and 0.03 at about
        // 89 ms. So the 0.97, then 1.05, then 1.0 pulse fills roughly the first 90 ms, and the
        // scale then holds at 1.0.
        val keyframes = PropertyValuesHolder.ofKeyframe(
            View.SCALE_X,
            Keyframe.ofFloat(0.01f, 0.97f),
            Keyframe.ofFloat(0.02f, 1.05f),
            Keyframe.ofFloat(0.03f, 1.0f),
            Keyframe.ofFloat(1.0f, 1.0f)
        )
        val objectAnimator = ObjectAnimator.ofPropertyValuesHolder(binding.btnContinue, keyframes)
        // REVERSE plays each second cycle backwards, which puts a pulse at the end of that cycle
        // too. The pulses therefore come in back-to-back pairs around every 1600 ms.
        objectAnimator.repeatMode = ValueAnimator.REVERSE
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        val keyframes2 = PropertyValuesHolder.ofKeyframe(
            View.SCALE_Y,
            Keyframe.ofFloat(0.01f, 0.97f),
            Keyframe.ofFloat(0.02f, 1.05f),
            Keyframe.ofFloat(0.03f, 1.0f),
            Keyframe.ofFloat(1.0f, 1.0f)
        )
        val objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(binding.btnContinue, keyframes2)
        objectAnimator2.repeatMode = ValueAnimator.REVERSE
        objectAnimator2.repeatCount = ValueAnimator.INFINITE
        val animatorSet = AnimatorSet()
        // The set's duration and interpolator override those of both children, so the X and Y
        // scale animations stay in step.
        animatorSet.duration = 800
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(objectAnimator, objectAnimator2)
        animatorSet.start()
        selectedSku = ProductCatalog.skus[2]
        binding.tvRestore.visibility = View.GONE
        binding.ivTop.visibility = View.GONE
        binding.purchaseWeekly.setOnClickListener(SkuFirstClickListener(this))
        binding.purchaseMonthly.setOnClickListener(SkuMiddleClickListener(this))
        binding.purchaseYearly.setOnClickListener(SkuThirdClickListener(this))
        binding.btnContinue.setOnClickListener(ShowOverlayClickListener(this))
        binding.ivBack.setOnClickListener(ActivityActionClickListener(this))
        binding.tvPp.setOnClickListener(BackNavigateClickListener(this))
        binding.tvTou.setOnClickListener(ActivityCloseClickListener(this))
        // The restore and Zfb pay listeners are shared instances that are given no reference to
        // the activity.
        binding.tvRestore.setOnClickListener(IgnoreClickListener.INSTANCE)
        binding.paySheet.root.setOnClickListener(HideOverlayClickListener(this))
        binding.paySheet.tvWxPay.setOnClickListener(PurchaseClickListener(this))
        binding.paySheet.tvZfbPay.setOnClickListener(EmptyClickListener.INSTANCE)
    }

    /**
     * The retry comes before the VIP check, so a pending purchase still starts on this resume even
     * if finish() follows in the same call.
     */
    override fun onResume() {
        super.onResume()
        if (waitingForLogin && SharedPrefsStore.isLogin) {
            startPurchase()
        }
        if (SharedPrefsStore.isVip) {
            finish()
        }
    }

    /**
     * Keeps exactly one card selected. A view that is none of the three cards leaves the current
     * selection unchanged.
     */
    fun updateSelected(view: View) {
        if (view == binding.purchaseWeekly) {
            binding.purchaseWeekly.beSelected = true
            binding.purchaseMonthly.beSelected = false
            binding.purchaseYearly.beSelected = false
            return
        }
        if (view == binding.purchaseMonthly) {
            binding.purchaseWeekly.beSelected = false
            binding.purchaseMonthly.beSelected = true
            binding.purchaseYearly.beSelected = false
            return
        }
        if (view == binding.purchaseYearly) {
            binding.purchaseWeekly.beSelected = false
            binding.purchaseMonthly.beSelected = false
            binding.purchaseYearly.beSelected = true
        }
    }

    override fun createBinding(): PurchaseDialogBinding {
        val view = layoutInflater.inflate(R.layout.activity_purchase, null, false)
        // Id of the first required view that could not be found
        var missingId = R.id.btn_continue
        run lookup@{
            val btnContinue = view.findViewById<Button>(R.id.btn_continue) ?: return@lookup
            missingId = R.id.cl_header
            val clHeader = view.findViewById<ConstraintLayout>(R.id.cl_header) ?: return@lookup
            missingId = R.id.iv_back
            val ivBack = view.findViewById<ImageView>(R.id.iv_back) ?: return@lookup
            missingId = R.id.iv_top
            val ivTop = view.findViewById<ImageView>(R.id.iv_top) ?: return@lookup
            missingId = R.id.last_view
            val lastView = view.findViewById<View>(R.id.last_view) ?: return@lookup
            missingId = R.id.pay_select
            val paySelectView = view.findViewById<View>(R.id.pay_select) ?: return@lookup
            // Views inside pay_select are searched only within that subtree, and failures there
            // are tracked in nestedMissingId.
            var nestedMissingId = R.id.bg_animate
            run nestedLookup@{
                val bgAnimate = paySelectView.findViewById<View>(R.id.bg_animate) ?: return@nestedLookup
                nestedMissingId = R.id.bottom_sheet
                val bottomSheet = paySelectView.findViewById<ConstraintLayout>(R.id.bottom_sheet) ?: return@nestedLookup
                nestedMissingId = R.id.diviner1
                val diviner1 = paySelectView.findViewById<View>(R.id.diviner1) ?: return@nestedLookup
                nestedMissingId = R.id.diviner2
                val diviner2 = paySelectView.findViewById<View>(R.id.diviner2) ?: return@nestedLookup
                nestedMissingId = R.id.tv_title
                val tvTitle = paySelectView.findViewById<TextView>(R.id.tv_title) ?: return@nestedLookup
                nestedMissingId = R.id.tv_wx_pay
                val tvWxPay = paySelectView.findViewById<TextView>(R.id.tv_wx_pay) ?: return@nestedLookup
                nestedMissingId = R.id.tv_zfb_pay
                val tvZfbPay = paySelectView.findViewById<TextView>(R.id.tv_zfb_pay) ?: return@nestedLookup
                // The casts throw ClassCastException, not the missing-view error, if the layout
                // gives pay_select another root type.
                val paySelect = NestedBinding(
                    paySelectView as ConstraintLayout, bgAnimate, bottomSheet,
                    diviner1, diviner2, tvTitle, tvWxPay, tvZfbPay
                )
                missingId = R.id.pre_view
                val preView = view.findViewById<View>(R.id.pre_view) ?: return@lookup
                missingId = R.id.purchase_monthly
                val purchaseMonthly = view.findViewById<PurchaseView>(R.id.purchase_monthly) ?: return@lookup
                missingId = R.id.purchase_weekly
                val purchaseWeekly = view.findViewById<PurchaseView>(R.id.purchase_weekly) ?: return@lookup
                missingId = R.id.purchase_yearly
                val purchaseYearly = view.findViewById<PurchaseView>(R.id.purchase_yearly) ?: return@lookup
                missingId = R.id.tv_daily_update
                val tvDailyUpdate = view.findViewById<TextView>(R.id.tv_daily_update) ?: return@lookup
                missingId = R.id.tv_pp
                val tvPp = view.findViewById<TextView>(R.id.tv_pp) ?: return@lookup
                missingId = R.id.tv_restore
                val tvRestore = view.findViewById<TextView>(R.id.tv_restore) ?: return@lookup
                missingId = R.id.tv_tou
                val tvTou = view.findViewById<TextView>(R.id.tv_tou) ?: return@lookup
                missingId = R.id.tv_unlock_all_feature
                val tvUnlockAllFeature = view.findViewById<TextView>(R.id.tv_unlock_all_feature) ?: return@lookup
                missingId = R.id.tv_unlock_templates
                val tvUnlockTemplates = view.findViewById<TextView>(R.id.tv_unlock_templates) ?: return@lookup
                // Because run is inline, this return leaves createBinding itself, so both throws
                // are reached only after a failed lookup.
                return PurchaseDialogBinding(
                    view as ConstraintLayout,
                    btnContinue, clHeader, ivBack, ivTop, lastView, paySelect,
                    preView, purchaseMonthly, purchaseWeekly, purchaseYearly, tvDailyUpdate,
                    tvPp, tvRestore, tvTou, tvUnlockAllFeature, tvUnlockTemplates
                )
            }
            // getResourceName turns the numeric id into its "package:type/entry" name for the
            // message.
            val resourceName = paySelectView.resources.getResourceName(nestedMissingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
