/*
 * Shows a carousel of generated avatar results for one pack order and lets the user buy either the
 * whole set (product 0) or the style on the current page (product 1). onCreate reads the order and
 * title from the intent extras and sorts the results so the wanted style comes first. It then
 * wires the banner adapter and page listener, and observes pack orders from PurchaseViewModel so
 * the unlock state stays current. Buying goes through createOrder: when logged in it posts an
 * order and hands the response to WxPay.pay; otherwise it calls WxPay.requestLogin and sets
 * needsLogin, so that onResume fetches user info, updates VIP status and retries. selectedIndex,
 * selectedSku and packOrder are shared by the click handlers, order creation and the resume logic.
 */
package com.tallerex.kepai.activity.avatarpurchase

import adapters.AvatarBannerAdapter
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import viewmodel.AppConfigViewModel
import viewmodel.abTestConfigData
import viewmodel.avatarConfigData
import avatarpack.AvatarPackHelper
import com.tallerex.kepai.activity.BaseActivity
import billing.AvatarSku
import com.bumptech.glide.Glide
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.avatarpackresult.AvatarPackResultActivity
import com.tallerex.kepai.activity.singleavatarpurchase.SingleAvatarPurchaseActivity
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.AvatarGoodResult
import com.tallerex.kepai.models.AvatarPackOrder
import com.tallerex.kepai.models.WXLoginModel
import com.tallerex.kepai.models.WXRequestOrderModel
import com.youth.banner.listener.OnPageChangeListener
import databinding.ActivityPurchaseAvatarBinding
import hi.ActivityFactoryProvider
import hi.ActivityStoreProvider
import hi.ActivityHelper.runSafely
import hi.ActivityHelper.showConfirmDialog
import hi.showToast
import me.jessyan.autosize.AutoSizeCompat
import app.net.ApiClientFactory as ApiClient
import app.net.createAvatarOrder
import products.AvatarProductStore
import purchase.PurchaseViewModel
import repository.AvatarResultRepository
import app.common.Analytics
import app.purchase.ui.WxPayCallback as WxPay
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.sid
import app.prefs.uid
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.loginFlag
import app.prefs.price
import app.prefs.setBuyType
import app.prefs.setOrderId
import app.prefs.setVip

class PurchaseAvatarActivity : BaseActivity<ActivityPurchaseAvatarBinding>() {
    /**
     * Same 778 value that getResources passes to AutoSizeCompat.autoConvertDensity.
     */
    override fun getSizeInDp(): Float = 778f
    override fun inflateBinding(): ActivityPurchaseAvatarBinding {
        return ActivityPurchaseAvatarBinding.inflate(layoutInflater)
    }

    /**
     * Assigned in onCreate before bindClickListeners runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: AppConfigViewModel

    /**
     * Set by the unlock handlers just before createOrder, which reads it for the goods id, and by
     * onOrderCreated for the price.
     */
    var selectedSku: AvatarSku? = null
    /**
     * Banner page index, starting at 0 and updated in onPageSelected. Every getData(selectedIndex)
     * lookup in this class depends on it.
     */
    var selectedIndex: Int = 0
    val viewModel: PurchaseViewModel by viewModels()
    /**
     * Index 0 is the unlock-all product and index 1 is the single-style product. Both are loaded
     * once, when the activity is constructed.
     */
    val avatarProducts: ArrayList<AvatarSku> = AvatarProductStore.loadAvatarProducts()
    /**
     * Together with VIP status, it decides whether refreshUnlockViews uses showPrice or
     * showOriginPrice.
     */
    var pendingUnlock = false

    /**
     * Uses vipAmount for VIP sessions and amount otherwise, with null becoming 0f. For example, a
     * non-VIP session whose amount is null displays "0.0".
     */
    fun getSkuPrice(sku: AvatarSku): Float {
        val f =
            if (UserSession.isVip()) sku.vipAmount else sku.amount
        return f ?: 0f
    }

    /**
     * Reads vipAmount whatever the session state; it is used only on the unlocked branch of
     * refreshUnlockViews.
     */
    fun getSkuAmount(sku: AvatarSku): Float {
        val f = sku.vipAmount
        return f ?: 0f
    }

    /**
     * Plain concatenation of label and amount, so label "A" with amount 9.9 gives "A9.9".
     */
    fun getSkuLabel(sku: AvatarSku): String {
        return "${sku.label}${sku.amount}"
    }

    /**
     * Each handler sets isClickable to false and restores it 500 ms later through postDelayed, so
     * repeated taps in that window are ignored.
     */
    fun bindClickListeners() {
        getViewBinding().unlockAll.setOnClickListener {
            val btn = getViewBinding().unlockAll
            btn.isClickable = false
            // With an empty product list, no order is created, but the banner is still stopped.
            avatarProducts.getOrNull(0)?.let {
                selectedSku = it
                createOrder()
            }
            // Stopping the auto-loop keeps the banner on the current page, which createOrder reads
            // through selectedIndex.
            getViewBinding().banner.isAutoLoop(false)
            getViewBinding().banner.stop()
            Analytics.trackUnlockAll()
            btn.postDelayed({ btn.isClickable = true }, 500)
        }
        getViewBinding().unlockSingle.setOnClickListener {
            val btn = getViewBinding().unlockSingle
            btn.isClickable = false
            avatarProducts.getOrNull(1)?.let { sku ->
                val result = getViewBinding().banner.adapter.getData(selectedIndex) as AvatarGoodResult
                selectedSku = sku
                val filename = model.let {
                    val config = it.avatarConfigData().value
                    val list = config?.avatar_style_list
                    val gender = packOrder?.gender ?: 0
                    getString(R.string.unlock, AvatarPackHelper.unlockText(result.styleId, list, gender))
                } ?: ""
                Analytics.trackUnlockSingle(filename)
                createOrder()
            }
            getViewBinding().banner.isAutoLoop(false)
            getViewBinding().banner.stop()
            btn.postDelayed({ btn.isClickable = true }, 500)
        }
        getViewBinding().checkResult.setOnClickListener {
            val btn = getViewBinding().checkResult
            btn.isClickable = false
            // Does nothing without a pack order. Otherwise it opens the result screen for the
            // current page's style, using that style's unlock text as the name.
            packOrder?.let {
                val result = getViewBinding().banner.adapter.getData(selectedIndex) as AvatarGoodResult
                val filename = model.let {
                    val config = it.avatarConfigData().value
                    val list = config?.avatar_style_list
                    val gender = packOrder?.gender ?: 0
                    AvatarPackHelper.unlockText(result.styleId, list, gender)
                } ?: ""
                AvatarPackResultActivity.start(this, it, result.styleId, filename)
            }
            btn.postDelayed({ btn.isClickable = true }, 500)
        }
        getViewBinding().ivBack.setOnClickListener {
            val btn = getViewBinding().ivBack
            btn.isClickable = false
            onBackPressed()
            btn.postDelayed({ btn.isClickable = true }, 500)
        }
    }

    /**
     * For each product, finds the avatar_packet whose goods_list contains its goods_id and uses
     * the matching purchase pack's des as the subtitle. Only indexes 0 and 1 are drawn.
     */
    fun refreshUnlockViews() {
        if (UserSession.isVip()) getViewBinding().tvVip.visibility = View.VISIBLE
        else getViewBinding().tvVip.visibility = View.INVISIBLE

        avatarProducts.forEachIndexed { i, item ->
            val pack = model.avatarConfigData()?.value?.avatar_packet?.find {
                val goodsId = item.goods_id
                it.goods_list?.contains(goodsId) ?: false
            }
            val purchasePack = AvatarPackHelper.findPurchasePack(pack)
            purchasePack?.title
            val s = purchasePack?.des ?: ""

            // When unlocked, showPrice receives the VIP amount plus the label-and-amount string.
            // Otherwise showOriginPrice receives the session-dependent price.
            val unlock = UserSession.isVip() || pendingUnlock
            if (i == 0) {
                if (unlock) {
                    getViewBinding().unlockAll.showPrice(
                        getString(R.string.unlock_all_series),
                        avatarProducts[0].label,
                        getSkuAmount(avatarProducts[0]).toString(),
                        s,
                        getSkuLabel(avatarProducts[0])
                    )
                } else {
                    getViewBinding().unlockAll.showOriginPrice(
                        getString(R.string.unlock_all_series),
                        avatarProducts[0].label,
                        getSkuPrice(avatarProducts[0]).toString(),
                        s
                    )
                }
            } else if (i == 1) {
                if (unlock)
                    getViewBinding().unlockSingle.showPrice(
                        getString(R.string.unlock),
                        avatarProducts[1].label,
                        getSkuAmount(avatarProducts[1]).toString(),
                        s,
                        getSkuLabel(avatarProducts[1])
                    )
                else
                    getViewBinding().unlockSingle.showOriginPrice(
                        getString(R.string.unlock),
                        avatarProducts[1].label,
                        getSkuPrice(avatarProducts[1]).toString(),
                        s
                    )
            }
        }
        // This check runs after the loop, so an empty list reaches finish() without drawing
        // anything.
        if (avatarProducts.size == 0) finish()
        // The safe cast lets a missing page fall back to styleId -1 in the unlock text.
        val result = getViewBinding().banner.adapter.getData(selectedIndex) as? AvatarGoodResult
        model.avatarConfigData()?.let {
            val tv = getViewBinding().unlockSingle.binding.tvPrice
            var filename = ""
            val styleId = result?.styleId ?: -1
            val config = it.value
            val list = config?.avatar_style_list
            val gender = packOrder?.gender ?: 0
            filename = AvatarPackHelper.unlockText(styleId, list, gender)
            tv.text = getString(R.string.unlock, filename)
        }
    }

    /**
     * An unlocked style opens the result screen; any other style opens
     * SingleAvatarPurchaseActivity with position < clearCount. For example, with clearCount 10,
     * position 3 passes true and position 12 passes false.
     */
    private fun onBannerItemClick(clearCount: Int, data: Any?, position: Int) {
        Log.e("TAG", "onCreate: $position")
        val item = data as AvatarGoodResult
        //filename
        val filename = model.avatarConfigData()?.let {
            val config = it.value
            val list = config?.avatar_style_list
            val gender = packOrder?.gender ?: 0
            getString(R.string.unlock, AvatarPackHelper.unlockText(item.styleId, list, gender))
        } ?: ""
        Analytics.trackUnlock(filename)
        val unlocked = packOrder?.isUnlocked(item.styleId)
        if (unlocked == true) {
            AvatarPackResultActivity.start(this, packOrder!!, item.styleId, filename)
        } else {
            SingleAvatarPurchaseActivity.launch(
                this,
                packOrder!!,
                item.styleId,
                position < clearCount
            )
        }
        getViewBinding().banner.stop()
        getViewBinding().banner.isAutoLoop(false)
    }

    /**
     * Reapplies AutoSize density on every call made from the main thread. The global density is
     * converted first, then the activity's with design size 778.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (Looper.myLooper() == Looper.getMainLooper()) { //直接判断是否在主线程是否准确？？？
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(super.getResources(), 778f, isBaseOnWidth())
        }
        return resources
    }

    /**
     * Leaves directly only when at least one style is unlocked. Otherwise a dialog appears: its
     * first lambda only tracks analytics, and the trailing lambda finishes the activity.
     */
    override fun onBackPressed() {
        if (packOrder?.haveAtLeastOneUnlocked() == true) {
            super.onBackPressed()
        } else {
            showConfirmDialog(
                this,
                getString(R.string.warning_title),
                getString(R.string.avatar_leave_center_text),
                getString(R.string.decide_to_leave),
                getString(R.string.continue_to_view),
                {
                    Analytics.trackLeaveDialogAction()
                },
            ) {
                finish()
            }
        }
    }

    var packOrder: AvatarPackOrder? = null
    private var packName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing below runs when shouldFinish() reports true, so model stays uninitialised in
        // that case.
        if (shouldFinish()) return

        getViewBinding().tvDesc.text = getString(R.string.avatar_pack_des_1, 10, 20)
        // Resetting to 0 here means the loginFlag branch in onResume reacts only to a value set
        // after this screen opened.
        UserSession.loginFlag = 0
        packOrder =
            intent.getSerializableExtra(AvatarPackResultActivity.getOrderKey()) as? AvatarPackOrder
        packName = intent.getStringExtra(AvatarPackResultActivity.getNameKey()) ?: ""

        // Scopes AppConfigViewModel to this activity through the given store and factory
        // providers.
        model = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value
        bindClickListeners()

        getViewBinding().tvTitle.text = packName
        getViewBinding().unlockAll.isSelected = true
        getViewBinding().unlockSingle.isSelected = false

        runSafely(this) {
            Glide
                .with(this)
                .load(R.mipmap.chaozhi)
                .into(getViewBinding().ivBg)
        }
        val findResult = AvatarResultRepository.find(packOrder)
        val result = findResult?.result
        // compareValues takes y before x, so booleans sort descending and results whose styleId
        // string equals want_style move to the front. sortWith is stable, so for want_style "5",
        // styles [2, 5, 7] become [5, 2, 7].
        if (result != null && result.size > 1) { //只有一次尝试不用排序
            result.sortWith { x, y ->
                compareValues(
                    y.styleId.toString() == packOrder?.want_style,
                    x.styleId.toString() == packOrder?.want_style,
                )
            }
        }
        result?.let { list ->
            val clearCount = model.abTestConfigData().value?.clearCount ?: 10

            getViewBinding().banner.let {
                val adapter = AvatarBannerAdapter(
                    list, clearCount,
                    packOrder!!,
                    model
                )
                adapter.setOnBannerListener { data, position ->
                    onBannerItemClick(clearCount, data, position)
                }
                it.setAdapter(adapter)
                it.addBannerLifecycleObserver(this)
                it.addOnPageChangeListener(object : OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    // Keeps selectedIndex in step with the visible page. It toggles between the
                    // single-unlock button and the result button, and rewrites the price text with
                    // that style's unlock label.
                    override fun onPageSelected(position: Int) {
                        selectedIndex = position
                        val item = getViewBinding().banner.adapter.getData(position) as AvatarGoodResult

                        val unlocked = packOrder?.isUnlocked(item.styleId)
                        if (unlocked == true) {
                            getViewBinding().unlockSingle.visibility = View.INVISIBLE
                            getViewBinding().checkResult.visibility = View.VISIBLE
                        } else {
                            getViewBinding().unlockSingle.visibility = View.VISIBLE
                            getViewBinding().checkResult.visibility = View.INVISIBLE
                        }

                        model.avatarConfigData()?.let {
                            val tv =
                                getViewBinding().unlockSingle.binding.tvPrice
                            var filename = ""
                            val config = it.value
                            val list = config?.avatar_style_list
                            val gender = packOrder?.gender ?: 0
                            filename = AvatarPackHelper.unlockText(item.styleId, list, gender)
                            tv.text = getString(R.string.unlock, filename)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
                it.start()
                it.setBannerGalleryEffect(
                    40,
                    0
                )
            }
        }

        // check result status
        val item = getViewBinding().banner.adapter.getData(selectedIndex) as AvatarGoodResult
        // Sets the initial button state for page selectedIndex (0), using the same rule as
        // onPageSelected.
        val unlocked = packOrder?.isUnlocked(item.styleId)
        if (unlocked == true) {
            getViewBinding().unlockSingle.visibility = View.INVISIBLE
            getViewBinding().checkResult.visibility = View.VISIBLE
        } else {
            getViewBinding().unlockSingle.visibility = View.VISIBLE
            getViewBinding().checkResult.visibility = View.INVISIBLE
        }

        // Each emission may replace packOrder with a fresher copy; see onPackOrdersLoaded.
        viewModel.packOrders().observe(this, this::onPackOrdersLoaded)
    }

    /**
     * Matches on avatar_order only. When no match is found, packOrder and the buttons stay as they
     * were.
     */
    private fun onPackOrdersLoaded(list: List<AvatarPackOrder>) {
        val temp = list.find {
            val order = packOrder?.avatar_order
            it.avatar_order == order
        }
        temp?.let {
            packOrder = temp
            val result = getViewBinding().banner.adapter.getData(selectedIndex) as AvatarGoodResult
            val unlocked = packOrder?.isUnlocked(result.styleId) ?: false
            if (unlocked) {
                getViewBinding().unlockSingle.visibility = View.INVISIBLE
                getViewBinding().checkResult.visibility = View.VISIBLE
            } else {
                getViewBinding().unlockSingle.visibility = View.VISIBLE
                getViewBinding().checkResult.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Set by createOrder when the session is not logged in. onResume reads it to retry the order
     * once login succeeds.
     */
    private var needsLogin = false
    /**
     * Resets needsLogin first, so a retry from onVipInfoLoaded that finds the user logged in does
     * not trigger another user-info fetch on the next resume.
     */
    fun createOrder() {
        needsLogin = false
        if (UserSession.isLogin()) {
            // VIP sessions order vip_goods_id and others order goods_id. The same id also selects
            // the purchase pack from avatar_packet.
            val goodsId = if (UserSession.isVip()) {
                selectedSku?.vip_goods_id
            } else {
                selectedSku?.goods_id
            }?.toInt()
            goodsId?.let { goodId ->
                val config = model.avatarConfigData()?.value
                val pack =
                    config?.avatar_packet?.find {
                        val id = goodId.toInt()
                        it.goods_list?.contains(id) ?: false
                    }
                val purchasePack =
                    AvatarPackHelper.findPurchasePack(pack)
                val result = getViewBinding().banner.adapter.getData(selectedIndex) as AvatarGoodResult
                val firstOne = isFirstSkuSelected()
                // Product 0 buys the whole pack, so avatar_style is omitted; any other product
                // sends the current page's styleId.
                val map = if (firstOne)
                    mapOf(
                        "goods_id" to goodId,
                        "sid" to UserSession.getSid(),
                        "uid" to UserSession.getUid(),
                        "avatar_order" to (packOrder?.avatar_order?.toString() ?: ""),
                    )
                else
                    mapOf(
                        "goods_id" to goodId,
                        "sid" to UserSession.getSid(),
                        "uid" to UserSession.getUid(),
                        "avatar_order" to (packOrder?.avatar_order?.toString() ?: ""),
                        "avatar_style" to result.styleId.toString()
                    )

                // The request runs on the io scheduler and its callbacks run on the main thread,
                // so they can touch views.
                ApiClient.get().createAvatarOrder(map)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            onOrderCreated(goodId, response)
                        },
                        { err -> onOrderError(err) },
                        { onOrderComplete() })
            }

            return
        }
        needsLogin = true
        WxPay.requestLogin()
    }

    /**
     * Stores the order id, the goods id as the buy type, and the price string before payment
     * starts. For example, a VIP session with vipAmount 6.0 stores "6.0", and a null amount stores
     * "".
     */
    private fun onOrderCreated(goodId: Int, response: WXRequestOrderModel) {
        UserSession.setOrderId(response.order_id)
        UserSession.setBuyType("$goodId")
        val price =
            if (UserSession.isVip()) selectedSku?.vipAmount else selectedSku?.amount
        UserSession.price = price?.let { "$it" } ?: ""
        WxPay.pay(response)
    }

    /**
     * Equality check against product 0. If avatarProducts is empty and selectedSku is null,
     * getOrNull gives null and this returns true.
     */
    fun isFirstSkuSelected(): Boolean {
        val first = avatarProducts.getOrNull(0)
        return selectedSku == first
    }

    private fun onOrderError(err: Throwable) {
        val message = err.localizedMessage
        showToast(message)
    }

    private fun onOrderComplete() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Three steps run in order: re-checking VIP after a pending login, then the loginFlag
     * navigation, then refreshing prices and reloading pack orders.
     */
    override fun onResume() {
        super.onResume()
        if (needsLogin && UserSession.isLogin()) {
            val map = mapOf(
                "uid" to UserSession.getUid(),
                "sid" to UserSession.getSid(),
            )
            ApiClient.get().getUserInfo(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onVipInfoLoaded(response) },
                    { err -> onVipCheckError(err) },
                    { onVipCheckComplete() })
        }
        if (UserSession.loginFlag == 1) {
            UserSession.loginFlag = 0
            packOrder?.let {
                val result = getViewBinding().banner.adapter.getData(selectedIndex) as AvatarGoodResult
                val filename = model.avatarConfigData()?.let {
                    val config = it.value
                    val list = config?.avatar_style_list
                    val gender = packOrder?.gender ?: 0
                    AvatarPackHelper.unlockText(result.styleId, list, gender)
                } ?: ""
                // For the whole pack, it opens the result screen with style -1 and the page title,
                // then finishes. A single style opens its own result, and this screen stays.
                if (isFirstSkuSelected()) {
                    AvatarPackResultActivity.start(
                        this,
                        it,
                        -1,
                        getViewBinding().tvTitle.text.toString()
                    )
                    finish()
                } else {
                    AvatarPackResultActivity.start(
                        this,
                        it,
                        result.styleId,
                        filename
                    )
                }
            }
        }
        refreshUnlockViews()
        viewModel.refresh()
    }

    /**
     * VIP means vip_remain_time > 0. createOrder runs even when the response reports failure, with
     * the previous VIP state.
     */
    private fun onVipInfoLoaded(response: ApiResponse<WXLoginModel>) {
        if (response.success()) {
            UserSession.setVip(response.data!!.vip_remain_time > 0)
        }
        createOrder()

        refreshUnlockViews()
    }

    private fun onVipCheckError(err: Throwable) {

    }

    private fun onVipCheckComplete() {

    }

    companion object {
        /**
         * Intent extra keys shared with other screens through the getters below.
         */
        private val ORDER_KEY = "key_order"
        private val URLS_KEY = "key_urls"
        private val NAME_KEY = "key_name"
        fun getNameKey(): String = NAME_KEY

        fun getOrderKey(): String = ORDER_KEY

        fun getUrlsKey(): String = URLS_KEY

        // avatar: the call form of GenderActivity
        @get:JvmName("urlsKeyValue")
        val urlsKey: String get() = URLS_KEY

        /**
         * Passes the order as a Serializable extra along with the title, and
         * overridePendingTransition(0, 0) suppresses the transition animation.
         */
        fun start(context: Activity, packOrder: AvatarPackOrder, name: String) {
            val starter = Intent()
            starter.setClass(context, PurchaseAvatarActivity::class.java)
            starter.putExtra(getOrderKey(), packOrder)
            starter.putExtra(getNameKey(), name)
            context.startActivity(starter)
            context.overridePendingTransition(0, 0)
        }
    }
}
