/*
 * Lets the user pay to unlock one style's avatar results from an avatar pack order. The launching
 * activity passes the order, style id and blur option as intent extras; onCreate reads them and
 * fills a vertical list with that style's result URLs. Tapping the unlock button or confirming the
 * warning dialog runs requestPurchase. If the user is logged out, it starts a login and sets
 * purchasePending, and onResume then reloads the VIP status and retries. Otherwise it creates an
 * order on the server and hands it to WeChat pay; a pending flag of 1 seen on resume opens the
 * result screen.
 */
package com.tallerex.kepai.activity.singleavatarpurchase

import adapter.SingleAvatarAdapter
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.tallerex.kepai.activity.BaseActivity
import products.AvatarProductStore as SkuManager
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.avatarpackresult.AvatarPackResultActivity
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.AvatarPackOrder
import com.tallerex.kepai.models.WXLoginModel
import com.tallerex.kepai.models.WXRequestOrderModel
import com.google.android.exoplayer2.ExoPlayer
import databinding.ActivitySingleAvatarPurchaseBinding
import avatarpack.AvatarPackHelper
import me.jessyan.autosize.AutoSizeCompat
import app.net.ApiClientFactory as Api
import app.net.createAvatarOrder
import app.common.Analytics as EventTracker
import app.purchase.ui.WxPayCallback as WeChatHelper
import app.prefs.SharedPrefsStore as UserPrefs
import app.prefs.getPendingFlag
import app.prefs.sid
import app.prefs.uid
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.setOrderGoodsId
import app.prefs.setOrderId
import app.prefs.setOrderPrice
import app.prefs.setPendingFlag
import app.prefs.setVip
import billing.AvatarSku as GoodsSku
import repository.AvatarResultRepository as AvatarTaskManager
import hi.showConfirmDialog
import hi.showToast
import viewmodel.AppConfigViewModel as MainViewModel
import viewmodel.aiPaintConfig

class SingleAvatarPurchaseActivity : BaseActivity<ActivitySingleAvatarPurchaseBinding>() {
    /**
     * Order read from the intent in onCreate; null if the extra is missing or has another type, in
     * which case the list stays empty.
     */
    var packOrder: AvatarPackOrder? = null
        private set
    /**
     * Style whose results are shown and sold; it defaults to 0 when the extra is absent.
     */
    var styleId = 0
        private set
    /**
     * Handed to SingleAvatarAdapter, which decides how to use it.
     */
    private var firstNotBlur = false
    private var releasable: ExoPlayer? = null
    private var vipPending = false

    // Set when the purchase was interrupted by a login, so it is retried on resume
    private var purchasePending = false
    /**
     * SKU priced and bought here, taken from SkuManager before super.onCreate runs; refreshPrice
     * dereferences it with !!, so it must not be null.
     */
    var selectedSku: GoodsSku? = null
        private set

    override fun createBinding(): ActivitySingleAvatarPurchaseBinding = ActivitySingleAvatarPurchaseBinding.inflate(layoutInflater)

    override fun getSizeInDp(): Float = 778f

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so they are already set when the base class
        // runs its own setup.
        packOrder = intent.getSerializableExtra(orderKey) as? AvatarPackOrder
        styleId = intent.getIntExtra(styleIdKey, 0)
        firstNotBlur = intent.getBooleanExtra(firstNotBlurKey, false)
        selectedSku = SkuManager.getSingleAvatarSku()
        super.onCreate(savedInstanceState)
        if (shouldFinish()) return
        // Clears any leftover pending flag, so onResume only reacts to a value of 1 written after
        // this screen opened.
        UserPrefs.setPendingFlag(0)
        model = viewModels<MainViewModel>().value
        binding.unlockSingle.isSelected = true
        bindClickListeners()
        val savedResult = AvatarTaskManager.getGoodResult(packOrder)?.result
        model.aiPaintConfig?.let { config ->
            binding.tvStyleName.text = AvatarPackHelper.getStyleName(styleId, config.value?.avatar_style_list, packOrder?.gender ?: 0)
        }
        // Orientation 1 is LinearLayoutManager.VERTICAL.
        binding.rvStyles.layoutManager = LinearLayoutManager(this, 1, false)
        val recyclerView = binding.rvStyles
        val adapter = SingleAvatarAdapter(firstNotBlur)
        val packResult = packOrder?.result?.firstOrNull { result -> result.style_id == styleId }
        if (packResult != null) {
            val strings = packResult.decryptedUrl
            // The URL of this style's good result goes first
            strings?.sortByDescending { url ->
                url == savedResult?.firstOrNull { it.styleId == styleId }?.url
            }
            adapter.setDatas(strings?.toMutableList() ?: ArrayList())
        }
        // Tapping any result asks the user to pay; confirming the dialog clicks the unlock button,
        // so both paths go through the same purchase flow.
        adapter.setOnItemClick { showWarning() }
        recyclerView.setAdapter(adapter)
    }

    private fun showWarning() {
        showConfirmDialog(
            this,
            getString(R.string.warning_title),
            getString(R.string.unlock_to_save),
            getString(R.string.cancel),
            getString(R.string.pay_to_unlock)
        ) { binding.unlockSingle.performClick() }
        EventTracker.trackUnlockDialogShown()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasable?.release()
    }

    override fun onPause() = super.onPause()

    /**
     * onResume runs again after the login screen or the payment screen closes, which is how the
     * purchase flow returns here.
     */
    override fun onResume() {
        super.onResume()
        // Runs only if the purchase was cut short by a login that has now succeeded; the user info
        // is reloaded first so the VIP price and goods id are chosen from fresh data.
        if (purchasePending && UserPrefs.isLogin()) {
            Api.getService()
                .getUserInfo(
                    mapOf(
                        "uid" to UserPrefs.getUid(),
                        "sid" to UserPrefs.getSid(),
                    ),
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ response -> onStatusLoaded(response) }, { error -> onStatusError(error) }) { this.onStatusFailure() }
        }
        // A flag of 1 means the purchase went through. The flag is reset to 0 first, so returning
        // to this screen again will not open the result screen a second time.
        if (UserPrefs.getPendingFlag() == 1) {
            UserPrefs.setPendingFlag(0)
            val order = packOrder
            if (order != null) {
                var title = ""
                // If the config is not loaded, the title passed on stays an empty string.
                model.aiPaintConfig?.let { config ->
                    title =
                        AvatarPackHelper.getStyleName(
                            styleId,
                            config.value?.avatar_style_list,
                            packOrder?.gender ?: 0,
                        )
                }

                AvatarPackResultActivity.start(this, order, styleId, title)
                finish()
            }
        }
        refreshPrice()
    }

    fun bindClickListeners() {
        binding.unlockSingle.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The button is disabled for 500 ms after each tap, so a double tap creates
                    // only one order.
                    binding.unlockSingle.isClickable = false
                    if (selectedSku != null) {
                        this@SingleAvatarPurchaseActivity.requestPurchase()
                    }
                    binding.unlockSingle.postDelayed({ binding.unlockSingle.isClickable = true }, 500L)
                }
            },
        )
        binding.ivBack.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(view: View) {
                    binding.ivBack.isClickable = false
                    this@SingleAvatarPurchaseActivity.onBackPressed()
                    binding.ivBack.postDelayed({ binding.ivBack.isClickable = true }, 500L)
                }
            },
        )
    }

    fun refreshPrice() {
        // Chooses between the VIP price display and the normal one.
        val vip = UserPrefs.isVip() || vipPending
        val packetInfo = model.aiPaintConfig?.value
        val matchingPacket =
            packetInfo?.avatar_packet?.firstOrNull { it.goods_list?.contains(selectedSku?.goodsId ?: 0) ?: false }
        val purchasePack = AvatarPackHelper.getPurchasePack(matchingPacket)
        purchasePack?.title
        val body = purchasePack?.des ?: ""
        if (vip) {
            // VIP users see vipPrice along with a label built from currency and the regular price.
            // For example, with currency "$", price 9.9 and vipPrice 6.9, the button shows 6.9 and
            // the label "$9.9".
            binding.unlockSingle.showVipPrice(getString(R.string.unlock_all_series), selectedSku?.currency ?: "", getPriceValue(selectedSku!!).toString(), body, getPriceLabel(selectedSku!!))
        } else {
            binding.unlockSingle.showPrice(getString(R.string.unlock_all_series), selectedSku?.currency ?: "", getOriginalPriceValue(selectedSku!!).toString(), body)
        }
    }

    fun requestPurchase() {
        // Cleared on every attempt, so a retry from onResume happens once for each login and does
        // not loop.
        purchasePending = false
        val session = UserPrefs
        if (!session.isLogin()) {
            purchasePending = true
            WeChatHelper.login()
            return
        }
        // VIP users order vipGoodsId and others order goodsId; if the chosen id is null, no order
        // is made.
        val packetId = (if (session.isVip()) selectedSku?.vipGoodsId else selectedSku?.goodsId) ?: return
        val purchasePack =
            model.aiPaintConfig?.value
                ?.avatar_packet
                ?.firstOrNull { it.goods_list?.contains(packetId) ?: false }
        Api
            .getService()
            .createAvatarOrder(
                mapOf(
                    "goods_id" to packetId,
                    "sid" to session.getSid(),
                    "uid" to session.getUid(),
                    "avatar_order" to (packOrder?.avatar_order?.toString() ?: ""),
                    "avatar_style" to styleId.toString(),
                ),
            ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { order -> onOrderCreated(packetId, order) },
                { error -> onOrderError(error) },
            ) { onPurchaseDone() }
    }

    private fun onOrderCreated(goodsId: Int, order: WXRequestOrderModel) {
        // Stores the order id, goods id and price before opening WeChat pay, so they can still be
        // read after the payment screen returns.
        UserPrefs.setOrderId(order.order_id)
        UserPrefs.setOrderGoodsId(goodsId.toString())
        // The price comes from the same VIP check that chose the goods id in requestPurchase.
        val price = if (UserPrefs.isVip()) selectedSku?.vipPrice else selectedSku?.price
        UserPrefs.setOrderPrice(price?.toString() ?: "")
        WeChatHelper.pay(order)
    }

    private fun onStatusLoaded(response: ApiResponse<WXLoginModel>) {
        // The stored VIP state is only updated on a successful response; requestPurchase and
        // refreshPrice run in either case.
        if (response.success()) {
            UserPrefs.setVip(response.data!!.vip_remain_time > 0)
        }
        requestPurchase()
        refreshPrice()
    }

    private fun onStatusError(error: Throwable) = Unit

    private fun onStatusFailure() = Unit

    private fun onPurchaseDone() = Unit

    private fun onOrderError(error: Throwable) {
        showToast(error.localizedMessage)
    }

    lateinit var model: MainViewModel

    /**
     * On the main thread, each call applies AutoSize density conversion with getSizeInDp (778) as
     * the base size, so this screen's layout scales to that design size.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), getSizeInDp(), isBaseOnWidth())
        }
        return resources
    }

    fun getOriginalPriceValue(sku: GoodsSku): Float = sku.price ?: 0.0f

    fun getPriceValue(sku: GoodsSku): Float = sku.vipPrice ?: 0.0f

    /**
     * The currency is joined directly to the regular price, not the VIP price, to give the label
     * shown next to the VIP price.
     */
    fun getPriceLabel(sku: GoodsSku): String = sku.currency + sku.price

    companion object {
        val orderKey = "key_order"

        val styleIdKey = "key_style_id"

        val firstNotBlurKey = "key_first_not_blur"

        // avatar: the call form of PurchaseAvatarActivity
        fun launch(context: Activity, packOrder: AvatarPackOrder, styleId: Int, firstNotBlur: Boolean) =
            start(context, packOrder, styleId, firstNotBlur)

        fun start(
            context: Activity,
            packOrder: AvatarPackOrder,
            styleId: Int,
            firstNotBlur: Boolean,
        ) {
            // The order must be Serializable, because onCreate reads it back with
            // getSerializableExtra.
            Intent().apply {
                setClass(context, SingleAvatarPurchaseActivity::class.java)
                putExtra(orderKey, packOrder)
                putExtra(styleIdKey, styleId)
                putExtra(firstNotBlurKey, firstNotBlur)
                context.startActivity(this)
                // Passing 0 for both animations switches to this screen without a transition.
                context.overridePendingTransition(0, 0)
            }
        }
    }
}
