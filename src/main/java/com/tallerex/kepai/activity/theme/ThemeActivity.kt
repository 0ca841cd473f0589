/*
 * Shows one themed collection screen, chosen by an integer id passed in the launch intent. The id
 * is looked up in the shared AppConfigViewModel activity list, and the match fills the header
 * image, name, description and a template grid. Tapping a template opens one of two preview
 * screens. The VIP entrance calls createOrder, which posts an order for the PriceInfo goods id;
 * when the user is logged out it instead sets needsLoginRefresh, so the next onResume re-fetches
 * user info and orders again only if the user is still not VIP. Scrolling fades the top bar and
 * swaps in the title.
 */
package com.tallerex.kepai.activity.theme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelLazy
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.tallerex.kepai.activity.previewimagehot.PreviewImageHotActivity
import com.tallerex.kepai.activity.previewtemplate.TemplatePreviewActivity
import com.tallerex.kepai.activity.webview.Webviewctivity
import com.tallerex.kepai.models.ActivityModel
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.KePaiTemplateModel
import com.tallerex.kepai.models.KepaiTemplateModelListWrapper
import com.tallerex.kepai.models.WXLoginModel
import com.tallerex.kepai.models.WXRequestOrderModel
import di.ThemeBinding
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.SharedPrefsStore as UserSessionStore
import viewmodel.AppConfigViewModel
import mf.TemplateAdapter
import app.net.ApiClientFactory as ApiClient
import ni.OrderApi
import oh.ThemeViewModel
import app.purchase.ui.WxPayCallback as OrderManager
import yb.PriceInfo
import ji.PriceInfoProvider
import com.tallerex.kepai.activity.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ThemeActivity : BaseActivity<ThemeBinding>() {

    companion object {
        /**
         * The extra carries the activity's int id, not the model itself; initViews reads it back
         * with 0 as the default.
         */
        val KEY_ACTIVITY_MODEL = "key_activity_model"

        fun start(context: Context, sid: Int) {
            val intent = Intent(context, ThemeActivity::class.java).apply {
                putExtra(KEY_ACTIVITY_MODEL, sid)
            }
            context.startActivity(intent)
        }
    }

    private var adapter: TemplateAdapter? = null
    var activityModel: ActivityModel? = null
        private set
    var viewModel: AppConfigViewModel? = null
        private set
    /**
     * Set to true only when createOrder runs while logged out, and cleared at the start of every
     * createOrder call, so onResume refreshes at most once per failed purchase attempt unless the
     * user is already VIP.
     */
    private var needsLoginRefresh = false
    private val viewModelLazy: ThemeViewModel by viewModels()
    /**
     * When goodsId is null, createOrder sends nothing for a logged-in user.
     */
    private var priceInfo: PriceInfo? = PriceInfoProvider.create()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) return finish()
        val factoryProducer = ActivityFactoryProvider(this)
        // Must come before initViews, which reads activityList and appConfig from this view model.
        viewModel = ViewModelLazy(AppConfigViewModel::class, ActivityStoreProvider(this), factoryProducer).value
        initViews()
        binding.ivBack.apply {
            setOnClickListener {
                // Ignore repeated taps for 500 ms
                isClickable = false
                this@ThemeActivity.onBackPressed()
                postDelayed({ isClickable = true }, 500L)
            }
        }
    }

    override fun inflateBinding(): ThemeBinding {
        return ThemeBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        // The check runs only after a logged-out purchase attempt, once the user has logged in;
        // the result goes to onVipStatusLoaded, and errors are ignored.
        if (needsLoginRefresh && UserSession.isLogin()) {
            ApiClient.api.getUserInfo(
                mapOf(
                    "uid" to UserSession.getUid(UserSessionStore),
                    "sid" to UserSession.getSid(UserSessionStore)
                )
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::onVipStatusLoaded,
                    ::onLoginError,
                    ::onLoginComplete
                )
        }
        binding.llVipEntrance.visibility = when {
            UserSession.isVip(UserSessionStore) -> View.GONE
            // With no config loaded, null != 0 is true, so the entrance is shown for non-VIP
            // users.
            viewModel?.appConfig?.value?.combination_button != 0 -> View.VISIBLE
            else -> View.GONE
        }
        binding.llActivity.visibility = when {
            // Only an empty collection_h5 hides the row; a null value leaves it visible, and the
            // click handler then skips opening the web page.
            viewModel?.appConfig?.value?.collection_h5?.isEmpty() == true -> View.GONE
            else -> View.VISIBLE
        }
    }

    fun initViews() {
        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            this.onScrollChanged(
                v,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
        })
        val intExtra = intent.getIntExtra(KEY_ACTIVITY_MODEL, 0)
        // With no matching id, activityModel stays null and the header texts, image and grid are
        // left unfilled.
        activityModel = viewModel?.activityList?.value?.find { it.id == intExtra }
        adapter = TemplateAdapter(false, viewModel).also {
            binding.recyclerView.setAdapter(it)
        }
        activityModel?.also { activity ->
            ActivityHelper.runWithActivity(this) {
                Glide.with(this).load(activity.detail_url).into(binding.ivDetail)
            }
            binding.tvName.text = activity.name
            binding.tvDes.text = activity.des
            activity.material_list?.let { adapter?.setItems(it) }
        }
        adapter?.setOnItemClickListener { _, item ->
            val materialList = activityModel?.material_list ?: ArrayList<KePaiTemplateModel>()
            // Templates without face fusion info open the template preview at their own index,
            // typed by the first item; the others open the hot-image preview, keyed by product_id
            // or an empty string.
            if (item.face_fusion_info == null) {
                TemplatePreviewActivity.start(
                    this,
                    materialList.indexOf(item),
                    materialList[0]?.type,
                    materialList, "Collect"
                )
            } else {
                val wrapper = KepaiTemplateModelListWrapper(materialList)
                PreviewImageHotActivity.start(this, wrapper, item.product_id ?: "")
            }
        }
        binding.llVipEntrance.apply {
            setOnClickListener {
                // Same 500 ms repeated-tap guard as the back button.
                isClickable = false
                createOrder()
                postDelayed({ isClickable = true }, 500L)

            }
        }
        binding.llActivity.apply {
            setOnClickListener {
                isClickable = false
                viewModel?.appConfig?.value?.collection_h5?.let {
                    Webviewctivity.start(this@ThemeActivity, it)
                }
                postDelayed({ isClickable = true }, 500L)
            }
        }
    }


    private fun onScrollChanged(
        v: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {

        // The fade distance is 134 dp in pixels. At density 3 that is 402 px: scrollY 201 gives
        // alpha 0.5, and scrollY 402 or more gives 0.
        val dp2px = SizeUtils.dp2px(134f)
        if (scrollY <= dp2px) {
            binding.viewTop.alpha = 1f - scrollY.toFloat() / dp2px
        } else {
            binding.viewTop.alpha = 0f
        }
        // The title appears once the top view is at least half faded and is cleared again while it
        // is more opaque.
        if (binding.viewTop.alpha <= 0.5) {
            binding.tvTitle.text = activityModel?.name
        } else {
            binding.tvTitle.text = ""
        }

    }


    /**
     * On success, VIP is stored as vip_remain_time > 0; on failure the stored flag is kept. Either
     * way, a user who is still not VIP is sent straight on to ordering.
     */
    private fun onVipStatusLoaded(item: ApiResponse<*>) {
        when {
            item.success() -> {
                (item.data as WXLoginModel).run {
                    UserSession.setVip(UserSessionStore, vip_remain_time > 0)
                }
            }
        }
        if (!UserSession.isVip(UserSessionStore))
            createOrder()
    }

    fun createOrder() {
        // Cleared first, so a refresh that leads back here does not trigger yet another refresh on
        // the next resume.
        needsLoginRefresh = false
        if (UserSession.isLogin()) {
            priceInfo?.goodsId?.also { goodId ->
                UserSession.setPayType(UserSessionStore, 3)
                val orderParams = mapOf<String, Any>(
                    "goods_id" to goodId.toInt(),
                    "sid" to UserSession.getSid(UserSessionStore),
                    "uid" to UserSession.getUid(UserSessionStore),
                )

                OrderApi.createOrder(ApiClient.api, orderParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            onOrderCreated(goodId, it)
                        },
                        ::onOrderError,
                        ::onOrderComplete
                    )
            }
        } else {
            needsLoginRefresh = true
            OrderManager.reset()
        }
    }

    private fun onOrderCreated(item: Int, it: WXRequestOrderModel) {
        // The order id, goods id and price text are all stored before the order is handed on; the
        // price text is empty when priceInfo or its price is null.
        UserSession.setOrderId(UserSessionStore, it.order_id)
        UserSession.setGoodsId(UserSessionStore, item.toString())
        UserSession.setPriceText(UserSessionStore, priceInfo?.price?.toString() ?: "")
        OrderManager.handleOrder(it)
    }

    private fun onOrderError(e: Throwable) {

        // Order failures are only reported as a message; no state is rolled back, including the
        // stored pay type.
        ActivityHelper.showMessage(e.localizedMessage)
    }

    /**
     * Nothing extra runs when the order stream completes.
     */
    private fun onOrderComplete() {

    }


    /**
     * Login-refresh errors are ignored, so needsLoginRefresh stays true and the refresh is tried
     * again on the next onResume.
     */
    private fun onLoginError(e: Throwable) {

    }

    /**
     * Nothing extra runs when the user-info stream completes.
     */
    private fun onLoginComplete() {

    }


}
