/*
 * Lists the user's avatar pack orders and lets them retry some, open others, or start a new pack.
 * Orders come from PackOrderViewModel.loadOrders, which runs on create, on every tick of a
 * one-minute Rx timer, and after a successful retry. Each list arrives through ordersData and
 * replaces the adapter's data, while changes from PackOrderStore only redraw the adapter.
 * handleOrders puts into PackOrderStore every status-2 order that is not fully unlocked, and that
 * tracking later decides whether tapping such an order opens the purchase screen. The intent
 * carries a source type, which is passed to GenderActivity when a photo path comes back, and a
 * flag that shows a warning dialog on open.
 */
package com.tallerex.kepai.activity.avatarpackorder

import adapters.PackOrderAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import com.tallerex.kepai.activity.BaseActivity
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.avatarpackresult.AvatarPackResultActivity
import com.tallerex.kepai.activity.avatarpurchase.PurchaseAvatarActivity
import com.tallerex.kepai.activity.avatartip.AvatarTipActivity
import com.tallerex.kepai.activity.gender.GenderActivity
import com.tallerex.kepai.activity.portraymediaselect.PortrayMediaSelectActivity as MediaSelectActivity
import com.tallerex.kepai.models.ApiResponse
import com.tallerex.kepai.models.AvatarPackOrder
import databinding.ActivityAvatarPackOrderBinding
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import hi.ActivityFactoryProvider
import hi.ActivityHelper
import hi.ActivityStoreProvider
import me.jessyan.autosize.AutoSizeCompat
import cg.MediaType
import app.net.ApiClientFactory as ApiClient
import orders.PackOrderViewModel
import store.PackOrderStore
import viewmodel.AppConfigViewModel
import java.util.concurrent.TimeUnit

@SuppressLint("NotifyDataSetChanged")
class AvatarPackOrderActivity : BaseActivity<ActivityAvatarPackOrderBinding>() {
    val viewModel: PackOrderViewModel by viewModels()
    /**
     * Written only through setSelectedOrder; the Next button clears it to null.
     */
    private var selectedOrder: AvatarPackOrder? = null

    private fun bindClickListeners() {
        binding.ivBack.setOnClickListener(
            BackClickListener(
                binding.ivBack,
                500, this
            )
        )
        binding.llNext.setOnClickListener(
            NextClickListener(
                binding.llNext,
                500, this
            )
        )
    }

    override fun inflateBinding(): ActivityAvatarPackOrderBinding {
        return ActivityAvatarPackOrderBinding.inflate(layoutInflater)
    }


    private var adapter: PackOrderAdapter? = null
    private var pollTimer: Disposable? = null
    private var mainViewModel: AppConfigViewModel? = null
    /**
     * Defaults to 3, the same value onCreate uses when the intent has no extra.
     */
    private var sourceType: Int = 3

    /**
     * This 778 dp design size is also the value getResources passes to AutoSizeCompat.
     */
    override fun getSizeInDp(): Float {
        return 778f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning early leaves the adapter, the observers and the timer unset; onDestroy's safe
        // call handles the null timer.
        if (shouldFinish()) return
        mainViewModel = ViewModelLazy(
            AppConfigViewModel::class,
            ActivityStoreProvider(this),
            ActivityFactoryProvider(this)
        ).value

        // The !! holds because mainViewModel was assigned just above.
        adapter = PackOrderAdapter(mainViewModel!!)
        viewModel.loadOrders()
        viewModel.ordersData().observe(
            this
        ) { orders: List<AvatarPackOrder>? ->
            handleOrders(
                orders
            )
        }
        // The changed order is ignored; any update only redraws the existing list.
        PackOrderStore.orderUpdates().observe(
            this
        ) { order: AvatarPackOrder? ->
            onOrderChanged(
                order
            )
        }
        // The key named for a pack id actually holds the source type int, and start writes under
        // the same key.
        sourceType = getIntent().getIntExtra(SINGLE_PACK_ID_KEY, 3)
        val rv = binding.rvOrders
        rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Status 0 or 4 retries the order. Status 2 opens the result screen, passing -1, when
        // every item is unlocked, and otherwise opens the purchase screen only if PackOrderStore
        // tracks the order. Any other status does nothing.
        adapter?.setOnItemClick { order: AvatarPackOrder, title: String ->
            when (order.status) {
                0, 4 -> retryOrder(order)
                2 -> if (order.allUnlocked()) {
                    AvatarPackResultActivity.start(this, order, -1, title)
                } else if (PackOrderStore.findTracked(order) != null) {
                    PurchaseAvatarActivity.start(this, order, title)
                }
            }
        }
        rv.adapter = adapter

        bindClickListeners()
        startPolling()

        if (getIntent().getBooleanExtra(SHOW_DIALOG_KEY, false)) showWarningDialog()
    }

    private fun handleOrders(orders: List<AvatarPackOrder>?) {
        // The list must be non-null. Already tracked orders are skipped, so the same order is not
        // tracked twice across repeated polls.
        for (o in orders!!) {
            if (PackOrderStore.findTracked(o) == null) {
                if (o.status != null && o.status == 2 && !o.allUnlocked()) {
                    PackOrderStore.track(o)
                }
            }
        }
        // The whole list replaces the adapter's data on every load.
        adapter?.setDatas(orders)
    }


    private fun onOrderChanged(o: AvatarPackOrder?) {
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the interval, so loadOrders is not called after the screen is gone.
        pollTimer?.let { ActivityHelper.dispose(it) }
    }

    // Reloads the orders once a minute
    private fun startPolling() {
        // The first tick comes one minute after start, not at once. Ticks are delivered on the
        // main thread, so loadOrders runs there.
        pollTimer = Observable.interval(1L, TimeUnit.MINUTES).subscribeOn(
            io.reactivex.schedulers.Schedulers.io()
        ).observeOn(
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
        ).subscribe(
            { l ->
                onPollTick(
                    l
                )
            },
            { e ->
                onPollError(
                    e
                )
            },
            { this.onPollComplete() })
    }

    private fun onPollTick(l: Long?) {
        viewModel.loadOrders()
    }

    /**
     * In Rx an error ends the interval, so polling stops without any visible sign.
     */
    private fun onPollError(e: Throwable?) {}

    private fun onPollComplete() {}

    private fun retryOrder(o: AvatarPackOrder) {
        // The loading indicator shown here is hidden in both the success and the error callback.
        showLoading()
        // The order's avatar_order value is sent as a string under the key "retry_id".
        ApiClient.api().retryAvatarOrder(mapOf("retry_id" to o.avatar_order.toString())).subscribeOn(
            io.reactivex.schedulers.Schedulers.io()
        ).observeOn(
            io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
        ).subscribe(
            { r ->
                onRetrySuccess(
                    r
                )
            },
            { e ->
                onRetryError(
                    e
                )
            },
            { this.onRetryComplete() })
    }

    private fun onRetrySuccess(r: ApiResponse<*>?) {
        hideLoading()
        // The redraw here uses the old data; the refreshed list arrives later through ordersData.
        viewModel.loadOrders()
        adapter?.notifyDataSetChanged()
    }

    private fun onRetryError(e: Throwable?) {
        hideLoading()
    }

    private fun onRetryComplete() {}

    fun getSourceType(): Int {
        return this.sourceType
    }

    fun setSelectedOrder(selectedOrder: AvatarPackOrder?) {
        this.selectedOrder = selectedOrder
    }


    private fun showWarningDialog() {
        // The first callback leaves the screen through back navigation; the second has an empty
        // body.
        ActivityHelper.showConfirmDialog(
            this,
            getString(R.string.warning_title),
            getString(R.string.dialog_purchase_avatar),
            getString(R.string.dialog_continue_wait),
            getString(R.string.dialog_check_later),
            object : Function0<Unit> {
                override fun invoke() {
                    this@AvatarPackOrderActivity.onBackPressed()
                }

            },
            object : Function0<Unit> {
                override fun invoke() {
                }

            })
    }

    /**
     * On the main thread, each call re-applies the global density and then the 778 dp design
     * density to the Resources from super. Calls from other threads return the Resources
     * unchanged.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            AutoSizeCompat.autoConvertDensity(
                super.getResources(), 778f,
                isBaseOnWidth()
            )
        }
        return res
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Only an OK result that carries a path under AvatarTipActivity.resultPathKey moves on to
     * GenderActivity, with that path and this screen's source type; any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            val path: String? = data?.getStringExtra(AvatarTipActivity.resultPathKey)
            if (path != null) {
                GenderActivity.start(
                    this, path, getSourceType()
                )
            }
        }
    }

    class BackClickListener(
        private val clickableView: View,
        private val delayMs: Long,
        private val activity: AvatarPackOrderActivity
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // The button is disabled for delayMs after each tap, so repeated taps cannot trigger
            // back navigation twice.
            clickableView.isClickable = false
            activity.onBackPressed()
            clickableView.postDelayed(ReenableBackClickRunnable(clickableView), delayMs)
        }

        class ReenableBackClickRunnable(private val clickableView: View) : Runnable {
            override fun run() {
                clickableView.isClickable = true
            }
        }
    }

    class NextClickListener(
        private val clickableView: View,
        private val delayMs: Long,
        private val activity: AvatarPackOrderActivity
    ) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            // Prevent multiple clicks
            clickableView.isClickable = false

            // Clearing the selection means no earlier order stays selected when photo selection
            // opens.
            activity.setSelectedOrder(null)

            // Pick photos for the avatar pack
            MediaSelectActivity.start(
                activity,
                MediaType.MULTI_PIC_FOR_AVATAR,
                8,
                100,
                false
            )

            // Re-enable the button after a short delay
            clickableView.postDelayed(ReenableNextClickRunnable(clickableView), delayMs)
        }

        private class ReenableNextClickRunnable(private val clickableView: View) : Runnable {
            override fun run() {
                clickableView.isClickable = true
            }
        }
    }

    companion object {
        private const val SHOW_DIALOG_KEY = "key_show_dialog"
        private const val SINGLE_PACK_ID_KEY = "KEY_SINGLE_AVATAR_PACK_ID"

        // avatar: the call form of GenderActivity
        val packIdKey: String
            get() = SINGLE_PACK_ID_KEY

        val showDialogKey: String
            get() = SHOW_DIALOG_KEY

        val singlePackIdKey: String
            get() = SINGLE_PACK_ID_KEY

        /**
         * For example, start(ctx, true) shows the warning dialog on open and leaves the source
         * type at 3. Both extras go under the private keys, read through their getters.
         */
        fun start(context: Context, showDialog: Boolean, sourceType: Int = 3) {
            val i = Intent(context, AvatarPackOrderActivity::class.java)
            i.putExtra(showDialogKey, showDialog)
            i.putExtra(singlePackIdKey, sourceType)
            context.startActivity(i)
        }
    }
}
