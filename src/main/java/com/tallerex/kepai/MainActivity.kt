/*
 * Hosts the app's main tabbed screen: seven fragments are added to one container, and the bottom
 * navigation shows one at a time. The screen also reacts to AppConfigViewModel events with popups,
 * dialogs and navigation. onCreate resolves the view models, then runs initAfterSetup either at
 * once or after the privacy agreement is accepted. That method builds the fragments, wires every
 * LiveData observer and Rx subscription, and sets up navigation, so nothing else works until it
 * has run. Persistent UserSession flags decide which one-time screens, dialogs and tasks appear,
 * and the nested listener classes throttle dialog buttons and start the order request for the
 * suggested product.
 */
package com.tallerex.kepai

import app.common.Analytics
import app.purchase.ui.WxPayCallback as OrderAnalytics
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelLazy
import com.tallerex.kepai.activity.BaseActivity as BaseBindingActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.entrance.EntranceActivity
import com.tallerex.kepai.activity.login.LoginActivity
import com.tallerex.kepai.activity.portraycenter.PortrayCenterActivity
import com.tallerex.kepai.activity.userpic.UserPicActivity
import com.tallerex.kepai.models.ActivityModel
import com.tallerex.kepai.models.ActivityType
import com.tallerex.kepai.models.AppConfig
import com.tallerex.kepai.models.PopUpModel
import com.tallerex.kepai.models.PopupType
import com.tallerex.kepai.models.PortrayResultTaskModel
import com.tallerex.kepai.models.SuggestProductConfig
import com.tallerex.kepai.models.UserJobModel
import com.tallerex.kepai.models.WXLoginModel
import com.tallerex.kepai.models.WXRequestOrderModel
import databinding.ActivityMainBinding
import databinding.DialogPrivacyBinding
import databinding.DialogSuggestBinding
import discover.DiscoverFragment
import editorchoice.EditorChoiceFragment
import editorchoice.SharedViewModel
import hi.ActivityHelper
import app.home.category.FxFragment as HomeFragment
import app.home.category.FxSection
import app.net.ApiClientFactory as ApiClient
import app.net.createWxOrder
import photochangeface.PhotoChangeFaceFragment
import portray.PortrayLimits
import profile.ProfileFragment
import app.prefs.SharedPrefsStore as UserSession
import app.prefs.bannerCover
import app.prefs.brandInitialized
import app.prefs.brandType
import app.prefs.entranceShown
import app.prefs.firstRunTasksDone
import app.prefs.isLogin
import app.prefs.isVip
import app.prefs.orderId
import app.prefs.orderPrice
import app.prefs.orderProductId
import app.prefs.pendingBrand
import app.prefs.privacyAgreed
import app.prefs.privacyPopupId
import app.prefs.purchaseBrand
import app.prefs.sid
import app.prefs.suggestDialogShown
import app.prefs.suggestShownTime
import app.prefs.uid
import app.prefs.vipExpireTime
import setup.FirstRunTasks
import app.home.category.FxFragment as SlideShowFragment
import app.home.category.FxFragment as VideoEffectFragment
import viewmodel.AppConfigViewModel
import app.prefs.preferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : BaseBindingActivity<ActivityMainBinding>() {

    /**
     * Filled from the launching intent's extras in onCreate and replaced on every onNewIntent,
     * where an absent extra resets it to "". handleActivities opens UserPicActivity only when this
     * is non-empty.
     */
    private var diggJobId = ""
    /**
     * Compared as a string with each activity's id in handleActivities, so it must hold the id's
     * decimal text.
     */
    private var actId = ""
    /**
     * Assigned once in onCreate through setModel. Reading it through getModel before that throws
     * UninitializedPropertyAccessException, as does any path that runs after onCreate returned
     * early.
     */
    private lateinit var model: AppConfigViewModel
    /**
     * Resolved from the same viewModelStore as model, so it survives rotation along with it.
     */
    lateinit var sharedViewModel: SharedViewModel

    // Fragments
    lateinit var homeFragment: HomeFragment
    lateinit var photoChangeFaceFragment: PhotoChangeFaceFragment
    lateinit var editorChoiceFragment: EditorChoiceFragment
    lateinit var videoEffectFragment: VideoEffectFragment
    lateinit var slideShowFragment: SlideShowFragment
    lateinit var profileFragment: ProfileFragment
    lateinit var discoverFragment: DiscoverFragment

    companion object {
        /**
         * Packs the four values into extras under fixed keys. onCreate reads only the job id and
         * activity id, and onNewIntent also reads the favorite and profile flags.
         */
        fun start(context: Context, showFavorite: Boolean = false, jobId: String = "", actId: String = "", gotoProfile: Boolean = false) {
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("key_show_favorite", showFavorite)
                putExtra("key_digg_job_id", jobId)
                putExtra("key_act_id", actId)
                putExtra("key_goto_profile", gotoProfile)
            }
            context.startActivity(intent)
        }

        // The call forms of the screens that return here (gender, anime results, portrait purchase).
        fun launch(context: Context, showFavorite: Boolean = false, jump_avatar: Boolean = false) = start(context, showFavorite)

        fun open(activity: Context, forceEntry: Boolean = false) = start(activity)
    }

    fun setModel(viewModel: AppConfigViewModel) {
        this.model = viewModel
    }

    fun getModel(): AppConfigViewModel = model

    fun getDiggJobId(): String = diggJobId

    fun getActId(): String = actId

    override fun inflateBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    /**
     * The event may arrive off the main thread, so the login screen is started through
     * runOnUiThread.
     */
    override fun onUnauthorized() {
        runOnUiThread { showLoginIfNotFinishing() }
    }

    private fun showLoginIfNotFinishing() {
        if (!isFinishing) LoginActivity.start(this, false)
    }

    /**
     * When shouldFinish() is true, nothing else runs and every lateinit field stays unset.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (shouldFinish()) return
        diggJobId = intent.getStringExtra("key_digg_job_id") ?: ""
        actId = intent.getStringExtra("key_act_id") ?: ""
        // ViewModelLazy.value resolves the view model immediately from this activity's store. A
        // recreated activity therefore gets the same AppConfigViewModel instance back.
        setModel(ViewModelLazy(AppConfigViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }).value)
        sharedViewModel = ViewModelLazy(SharedViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }).value
        // initAfterSetup runs exactly once per onCreate, either now or from the agreement
        // callback. Until the user accepts, no fragments, observers or navigation exist.
        if (!UserSession.privacyAgreed) {
            ActivityHelper.showPrivacyAgreement(this) {
                initAfterSetup()
            }
        } else {
            initAfterSetup()
        }
    }

    /**
     * The order matters: initFragments must assign every fragment field before showFragment and
     * initBottomNav, because showFragment hides all seven fields.
     */
    fun initAfterSetup() {
        // A result status of 3 shows the badge on the second tab; any other status or a null
        // result hides it.
        PortrayLimits.start()
        PortrayLimits.taskResult.observe(this) {
            onPortrayResultChanged(it)
        }
        // The brand type is chosen once per install. VIP users get 3 and everyone else 0, and
        // later VIP changes do not re-run this block.
        if (!UserSession.brandInitialized) {
            if (UserSession.isVip) {
                UserSession.brandType = 3
            } else {
                UserSession.brandType = 0
            }
            UserSession.brandInitialized = true
        }
        initFragments()
        val nesidd = resources.getBoolean(R.bool.nesidd)
        showFragment(homeFragment)
        val ishuawei = resources.getBoolean(R.bool.ishuawei)
        val needFirstGuide = resources.getBoolean(R.bool.need_first_guide)
        // The entrance screen appears at most once. All six conditions must hold, and
        // entranceShown is set right after starting it, so later launches skip it even if the user
        // backs out.
        if (resources.getBoolean(R.bool.need_first_purchase)) {
            if (!UserSession.isVip
                && !UserSession.entranceShown
                && ActivityHelper.isFirstLaunch()
                && !ishuawei
                && ActivityHelper.isPurchaseEnabled()
                && needFirstGuide
            ) {
                EntranceActivity.start(this)
                UserSession.entranceShown = true
                Analytics.logEntranceShown("FirstLaunch")
            }
        }
        // the events outlive this screen (a rotation makes a new one): only a live screen answers them
        val subscriptions = CompositeDisposable(getModel().unauthorizedEvent.subscribe { onUnauthorized() })
        // Disposing on ON_DESTROY ends both the unauthorized subscription and, when added, the
        // WeChat login subscription together.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_DESTROY) subscriptions.dispose() })
        // The login state is read once here. A user who was logged out gets the login-event
        // subscription, which reloads user info on each login event; a logged-in user loads it
        // right away.
        if (!UserSession.isLogin) {
            subscriptions.add(getModel().wxLoginEvent.subscribe { onWxLoginChanged(it) })
        } else {
            getModel().loadUserInfo()
        }

        initBottomNav()
        Analytics.logMainShown()
        ActivityHelper.checkUpdate(this) {
            if (it == 5) {
                ActivityHelper.openAppStore(this)
            }
        }
        // LiveData observers tied to this lifecycle receive the current value when the screen
        // starts. A config or popup that arrived earlier is therefore handled once the screen
        // becomes active.
        getModel().appConfig.observe(this) {
            onAppConfigChanged(it)
        }
        getModel().suggestProductEvent.observe(this) {
            onSuggestConfigChanged(it)
        }
        // fetchActivities is called before the observer is attached. The observer still gets the
        // resulting list, because LiveData delivers the latest value on subscribe.
        getModel().fetchActivities()

        getModel().activities.observe(this) {
            onActivityListChanged(it)
        }
        getModel().selectedCount.observe(this) {
            onUnreadCountChanged(it)
        }
        // Each tap sets deleteEvent to 1. LiveData notifies observers even when the new value
        // equals the old one, so repeated taps are each seen.
        binding.flDelete.setOnClickListener(ThrottledClickListener(binding.flDelete, 500L, this))
        getModel().popup.observe(this) {
            showPopup(it)
        }

        // The flag is written only after FirstRunTasks.run() returns. If run throws, the tasks are
        // tried again on the next launch.
        if (!UserSession.firstRunTasksDone) {
            FirstRunTasks.run()
            UserSession.firstRunTasksDone = true
        }


    }

    private fun onWxLoginChanged(model: WXLoginModel?) {
        getModel().loadUserInfo()
    }

    /**
     * The badge is hidden first and shown only for status 3. A null model or null status leaves it
     * hidden.
     */
    private fun onPortrayResultChanged(model: PortrayResultTaskModel?) {
        setBadgeVisibility(View.INVISIBLE)
        model?.status?.toInt()?.let {
            if (it == 3) {
                setBadgeVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Five item ids are mapped to fragments. Any other id changes nothing on screen, but the
     * method still returns true, so the navigation view marks that item as selected.
     */
    private fun onNavItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_photo_change_face -> {
                showFragment(photoChangeFaceFragment)
                Analytics.logTabSelected("Discover")
            }

            R.id.item_swap_video -> {
                showFragment(slideShowFragment)
                Analytics.logTabSelected("SwapVideo")
            }

            R.id.item_video_effect -> {
                showFragment(videoEffectFragment)
                Analytics.logTabSelected("Fx")
            }

            R.id.item_change_face -> {
                showFragment(homeFragment)
                Analytics.logTabSelected("ChangeFace")
            }

            R.id.item_mine_profile -> {
                showFragment(profileFragment)
                Analytics.logTabSelected("Mine")
            }
        }
        return true
    }

    fun setBadgeVisibility(visibility: Int) {
        // Child 0 of the navigation view is its menu view, and child 1 of that menu is the second
        // tab.
        val bottomNavigationMenuView = binding.bottomNavigation.getChildAt(0) as BottomNavigationMenuView
        val itemView = bottomNavigationMenuView.getChildAt(1) as BottomNavigationItemView
        // the badge view is created once on the second tab and found again by its tag
        val badgeTag = "-1" + "-1"
        var badge = itemView.findViewWithTag<View>(badgeTag)
        if (badge == null) {
            val inflate: View = LayoutInflater.from(this).inflate(R.layout.layout_badge_view, bottomNavigationMenuView, false)
            badge = inflate
            badge.tag = badgeTag
            itemView.addView(inflate)
        }
        // This runs whether the badge was just created or found again, so the same view is reused
        // on every call.
        visibility.let { badge.visibility = it }
    }

    /**
     * The same pattern runs for each fragment: reuse what the fragment manager already holds under
     * the tag, or create and add a new one. This prevents duplicate fragments in home_container
     * when state was restored.
     */
    fun initFragments() {
        val fm = supportFragmentManager
        var mFragment = fm.findFragmentByTag("HomeTag")
        if (mFragment == null) {
            homeFragment = HomeFragment(FxSection.Face)
            addFragment(fm, homeFragment, "HomeTag")
        } else {
            homeFragment = mFragment as HomeFragment
        }

        mFragment = fm.findFragmentByTag("TagPhotoChangeFace")
        if (mFragment == null) {
            photoChangeFaceFragment = PhotoChangeFaceFragment()
            addFragment(fm, photoChangeFaceFragment, "TagPhotoChangeFace")
        } else {
            photoChangeFaceFragment = mFragment as PhotoChangeFaceFragment
        }

        mFragment = fm.findFragmentByTag("tagEditorChoice")
        if (mFragment == null) {
            editorChoiceFragment = EditorChoiceFragment()
            addFragment(fm, editorChoiceFragment, "tagEditorChoice")
        } else {
            editorChoiceFragment = mFragment as EditorChoiceFragment
        }

        mFragment = fm.findFragmentByTag("TagVideoEffect")
        if (mFragment == null) {
            videoEffectFragment = VideoEffectFragment()
            addFragment(fm, videoEffectFragment, "TagVideoEffect")
        } else {
            videoEffectFragment = mFragment as VideoEffectFragment
        }

        mFragment = fm.findFragmentByTag("TagSlideShow")
        if (mFragment == null) {
            slideShowFragment = SlideShowFragment(FxSection.Slides)
            addFragment(fm, slideShowFragment, "TagSlideShow")
        } else {
            slideShowFragment = mFragment as SlideShowFragment
        }

        mFragment = fm.findFragmentByTag("TagMineProfile")
        if (mFragment == null) {
            profileFragment = ProfileFragment()
            addFragment(fm, profileFragment, "TagMineProfile")
        } else {
            profileFragment = mFragment as ProfileFragment
        }

        mFragment = fm.findFragmentByTag("TagDiscover")
        if (mFragment == null) {
            discoverFragment = DiscoverFragment()
            addFragment(fm, discoverFragment, "TagDiscover")
        } else {
            discoverFragment = mFragment as DiscoverFragment
        }
    }

    fun addFragment(fm: FragmentManager, fragment: Fragment, tag: String) {
        // commit() is asynchronous. Because transactions run in order, the later hide/show
        // transaction in showFragment still finds these fragments added.
        fm.beginTransaction().add(R.id.home_container, fragment, tag).commit()
    }

    fun initBottomNav() {
        // Setting the listener after showFragment means the initial display of homeFragment is not
        // logged as a tab selection.
        binding.bottomNavigation.inflateMenu(R.menu.bottom_nav_menu_face_slides_fx)
        showFragment(homeFragment)
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item -> onNavItemSelected(item) }
        // A null tint list lets the menu icons keep their own colors instead of the selected and
        // unselected tint.
        binding.bottomNavigation.itemIconTintList = null
    }

    /**
     * Every fragment field is hidden and the target is shown in one transaction. Exactly one
     * fragment is visible afterward, including discoverFragment and editorChoiceFragment when they
     * are passed in.
     */
    fun showFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        fm.beginTransaction()
            .hide(videoEffectFragment)
            .hide(homeFragment)
            .hide(slideShowFragment)
            .hide(profileFragment)
            .hide(editorChoiceFragment)
            .hide(photoChangeFaceFragment)
            .hide(discoverFragment)
            .show(fragment)
            .commit()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Unlike onCreate, accepting the agreement here runs an empty callback, so initAfterSetup
        // is not run again.
        if (!UserSession.privacyAgreed) {
            ActivityHelper.showPrivacyAgreement(this) {}
        }
        if (intent?.getBooleanExtra("key_show_favorite", false) == true) {
            // Changing selectedItemId fires the selection listener. onNavItemSelected then shows
            // profileFragment and logs "Mine" before showFavorite is set.
            binding.bottomNavigation.selectedItemId = R.id.item_mine_profile
            getModel().showFavorite.value = true
        }

        // 检查是否是从桌面图标启动
        if (!isTaskRoot && intent != null) {
            // A launcher intent arriving at an instance that is not the task root only finishes
            // this instance, so the rest of this method does not run for it.
            val intentAction = intent.action
            val hasCategoryLauncher = intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            val hasActionMain = Intent.ACTION_MAIN == intentAction
            if (hasCategoryLauncher && hasActionMain) {
                finish()
                return
            }
        }

        // 处理任务ID和活动ID
        diggJobId = intent?.getStringExtra("key_digg_job_id") ?: ""
        // Extras missing from the new intent reset both ids to "". The handleActivities call below
        // then does not open UserPicActivity.
        actId = intent?.getStringExtra("key_act_id") ?: ""

        // 处理活动列表（如果有）
        getModel().activities.value?.let { handleActivities(it) }

        // 处理个人资料跳转
        if (intent?.getBooleanExtra("key_goto_profile", false) == true) {
            // The key_goto_profile flag opens PortrayCenterActivity rather than switching to the
            // profile tab.
            PortrayCenterActivity.start(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The activity list is fetched again on every resume, so each new list passes through
        // handleActivities via the observer.
        getModel().fetchActivities()
        // Limits and VIP state are refreshed when the user has agreed to the privacy terms, or
        // when purchase is disabled regardless of agreement.
        if (UserSession.privacyAgreed || !ActivityHelper.isPurchaseEnabled()) {
            PortrayLimits.refresh()
            getModel().refreshVipState()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super discards everything super wrote, including the fragment manager's
        // state. A recreated screen gets none of it back, and initFragments then finds no tagged
        // fragments to reuse.
        outState.clear()
    }

    override fun onStop() {
        super.onStop()
        // The selectedCount observer is inactive while the screen is stopped. It sees 0 when the
        // screen starts again and moves flDelete back to its resting position.
        getModel().selectedCount.value = 0
    }

    private fun showPopup(popupModel: PopUpModel?) {
        if (popupModel != null) {
            if (PopupType.BANNER.isValidateType(popupModel.pic?.type)) {
                // The cover is stored before the random draw. A banner that loses the draw is not
                // tried again until a different cover arrives.
                if (UserSession.bannerCover != popupModel.pic?.cover) {
                    Analytics.logBannerShown(popupModel.pic?.picname ?: "")
                    UserSession.bannerCover = popupModel.pic?.cover ?: ""
                    // the banner is shown with the configured probability, 30% by default
                    val i = (1..100).random()
                    var maxPercentage = 0.3f
                    popupModel.pic?.percentage?.let {
                        maxPercentage = it
                    }
                    // i is uniform in 1..100. With percentage 0.25, the banner shows for i from 1
                    // to 25, so 25 of 100 draws.
                    if (i <= maxPercentage * 100) {
                        ActivityHelper.showBannerPopup(this,
                            popupModel.pic?.cover ?: "",
                            popupModel.pic?.picname ?: "") {
                            getModel().popupClick.value = popupModel
                        }
                    }
                }
            }
        }
    }

    /**
     * checkSuggestProductExpiry reads model.appConfig.value, not the config argument, so it sees
     * the value currently held by the LiveData.
     */
    private fun onAppConfigChanged(config: AppConfig?) {
        checkSuggestProductExpiry()
        config?.android_min_version?.let { minVersionConfig ->
            checkAppVersion(minVersionConfig)
        }

        //隐私政策对话框
        config?.privacy_popup?.let { privacyPopup ->
            if (privacyPopup.show > 0 && UserSession.privacyPopupId != privacyPopup.id) {
                showPrivacyDialog(privacyPopup.title ?: "", privacyPopup.describe ?: "")
                UserSession.privacyPopupId = privacyPopup.id
            }
        }
    }

    /**
     * Both the close button and the purchase button dismiss this dialog, and so does the back key
     * since it is cancelable. Every dismissal path calls homeFragment.onSuggestDialogDismissed.
     */
    fun showSuggestProductDialog(product: SuggestProductConfig) {
        val myDialog = Dialog(this, R.style.BaseDialog)
        val binDing = DialogSuggestBinding.inflate(myDialog.layoutInflater)
        myDialog.setContentView(binDing.getRoot())

        val defaultDisplay = Point()
        myDialog.window?.windowManager?.defaultDisplay?.getSize(defaultDisplay)
        myDialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
        myDialog.setCancelable(true)
        myDialog.setCanceledOnTouchOutside(false)
        myDialog.create()
        myDialog.show()
        UserSession.suggestDialogShown = true

        binDing.tvPrice.text = product.getPriceTextPerDay()

        binDing.tvOffer.text = getString(R.string.time_limited_offer, product.name)
        val format = SimpleDateFormat("yyyy-MM-dd")
        // vipExpireTime is stored in seconds, so it is multiplied by 1000 to get the milliseconds
        // Date expects.
        val expiredDate = Date(UserSession.vipExpireTime * 1000)
        binDing.tvExpired.text = getString(R.string.purchase_dialog_expired, format.format(expiredDate))
        ActivityHelper.startBreathAnimation(binDing.ivPurchase)
        myDialog.setOnDismissListener {
            homeFragment.onSuggestDialogDismissed()
        }
        binDing.ivClose.setOnClickListener(CloseDismissClickListener(binDing.ivClose, 500L, myDialog))

        binDing.ivPurchase.setOnClickListener(
            PurchaseClickListener(
                binDing.ivPurchase,
                500L,
                config = product,
                activity = this,
                dialog = myDialog
            )
        )
    }

    /**
     * The three links are underlined through Html.fromHtml. Each has its own throttled listener,
     * so a double tap within 500 ms opens a page only once.
     */
    fun showPrivacyDialog(title: String, content: String) {
        val myDialog = Dialog(this, R.style.BaseDialog)
        val binDing = DialogPrivacyBinding.inflate(myDialog.layoutInflater)
        myDialog.setContentView(binDing.getRoot())

        val defaultDisplay = Point()
        myDialog.window?.windowManager?.defaultDisplay?.getSize(defaultDisplay)
        myDialog.window?.setWindowAnimations(R.style.Base_Animation_AppCompat_Dialog)
        myDialog.setCancelable(true)
        myDialog.setCanceledOnTouchOutside(false)
        myDialog.create()
        myDialog.show()

        binDing.tvConfirm.text = getString(R.string.confirm)
        binDing.tvTitle.text = title
        binDing.tvContent.text = content
        binDing.tvPp.text = Html.fromHtml("<u>" + getString(R.string.pirvacy_policy) + "</u>")
        binDing.tvTou.text = Html.fromHtml("<u>" + getString(R.string.service_terms) + "</u>")
        binDing.tvVipContract.text = Html.fromHtml("<u>" + getString(R.string.vip_contract) + "</u>")

        binDing.tvPp.setOnClickListener(PrivacyPolicyClickListener(binDing.tvPp, 500L, this))
        binDing.tvTou.setOnClickListener(TermsClickListener(binDing.tvTou, 500L, this))
        binDing.tvVipContract.setOnClickListener(VipContractClickListener(binDing.tvVipContract, 500L, this))
        binDing.tvConfirm.setOnClickListener(ConfirmDismissClickListener(binDing.tvConfirm, 500L, myDialog))
    }

    /**
     * The installed version name and the configured minimum go through versionToCode. With
     * installed "2.3.4" (2003004) and minimum "2.4" (2004000), the upgrade dialog appears, and
     * confirming opens the app store.
     */
    fun checkAppVersion(minVersionConfig: String) {
        if (versionToCode(AppUtils.getAppVersionName()) < versionToCode(minVersionConfig)) {
            ActivityHelper.showConfirmDialog(this,
                getString(R.string.warning_title),
                getString(R.string.upgrade_des),
                getString(R.string.cancel),
                getString(R.string.confirm)) {
                ActivityHelper.openAppStore(this)
            }
        }
    }

    private fun onSuggestConfigChanged(b: Boolean?) {
        // The event is logged before the config is checked. It is also recorded when appConfig or
        // suggestProductConfig is null and no dialog opens.
        Analytics.logSuggestDialogShown()
        model.appConfig.value?.let { config ->
            config.suggestProductConfig?.let { showSuggestProductDialog(it) }
        }
    }

    /**
     * The dialog appears only for VIP users whose purchaseBrand is 3, when few enough days remain
     * and it has not been shown within the last periodTime days.
     */
    fun checkSuggestProductExpiry() {
        model.appConfig.value?.let { config ->
            config.suggestProductConfig?.let { product ->

                if (!UserSession.isVip) {
                    return
                }
                if (UserSession.purchaseBrand != 3) {
                    return
                }
                val oneDayMillis = 86400000L
                // whole days left until the membership expires
                val duration =
                    (UserSession.vipExpireTime * 1000 - System.currentTimeMillis()) / oneDayMillis
                // suggestShownTime of 0 means never shown. With periodTime 3 and a last showing
                // 1.5 days ago, the integer division gives 1, which is less than 3, so it counts
                // as shown and the dialog is skipped.
                val hadShow =
                    UserSession.suggestShownTime != 0L && (System.currentTimeMillis() - UserSession.suggestShownTime) / oneDayMillis < product.strategy.periodTime
                // Integer division truncates toward zero. With 2.9 days left, duration is 2, so
                // untilExpiredDays 2 triggers the dialog. An already expired membership gives zero
                // or a negative number, which also passes.
                if (duration <= product.strategy.untilExpiredDays && !hadShow) {
                    Analytics.logSuggestExpiryDialogShown()
                    showSuggestProductDialog(product)
                    UserSession.suggestShownTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * Major ×1000000, minor ×1000, patch ×1, so "2.3.4" gives 2003004. Missing or non-numeric parts
     * count as 0: "2.3" and "2.3.4-beta" both give 2003000, and an empty string gives 0.
     */
    fun versionToCode(version: String): Int {
        // Minor and patch values are assumed to stay below 1000. For example, "1.1000.0" gives
        // 2000000, the same as "2.0.0".
        val split = version.split(".")
        return (split[0].toIntOrNull() ?: 0) * 1000000 + (split.getOrNull(1)?.toIntOrNull()
            ?: 0) * 1000 + (split.getOrNull(2)?.toIntOrNull() ?: 0)
    }

    private fun onActivityListChanged(list: List<ActivityModel>?) {
        handleActivities(list)
    }

    /**
     * Each digg-rank activity's finish time, converted from seconds to milliseconds with null
     * counted as 0, is saved under "activityId" plus its id. When preferences is null, nothing is
     * saved.
     */
    fun handleActivities(list: List<ActivityModel>?) {
        list?.forEach {
            if (it.activity_type == ActivityType.DIGGRANK.ordinal) {
                UserSession.preferences?.edit()?.putLong(
                    "activityId${it.id}", (it.finish_time ?: 0) * 1000L
                )?.apply()
            }
        }
        // The first digg-rank activity whose id matches actId wins. UserPicActivity opens only
        // when one matches and the job id is non-empty.
        list?.firstOrNull {
            it.activity_type == ActivityType.DIGGRANK.ordinal && it.id.toString() == getActId()
        }.also {
            if (it != null && getDiggJobId().isNotEmpty()) {
                UserPicActivity.start(
                    this,
                    UserJobModel(job_id = getDiggJobId()),
                    it.id, false, 1
                )
            }
        }
    }

    private fun onUnreadCountChanged(integer: Int?) {
        // A positive count lifts flDelete by 49 dp, and zero or less returns it to translation 0.
        if (integer!! > 0) {
            binding.flDelete.animate().translationY(-SizeUtils.dp2px(49f).toFloat())
        } else {
            binding.flDelete.animate().translationY(0f)
        }
    }

    /**
     * All the listener classes below share one pattern: disable the view, act, then post a
     * runnable that re-enables the view after delay milliseconds. This ignores repeat taps during
     * that window.
     */
    private class TermsClickListener(private val view: View, private val delay: Long, private val activity: MainActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            ActivityHelper.openServiceTerms(activity)
            view.postDelayed(TermsResetRunnable(view), delay)
        }
    }

    private class PrivacyPolicyClickListener(private val view: View, private val delay: Long, private val activity: MainActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            ActivityHelper.openPrivacyPolicy(activity)
            view.postDelayed(PrivacyResetRunnable(view), delay)
        }
    }

    private class VipContractClickListener(private val view: View, private val delay: Long, private val activity: MainActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            ActivityHelper.openVipContract(activity)
            view.postDelayed(VipResetRunnable(view), delay)
        }
    }

    /**
     * When the user is not logged in, only the login request is made and the dialog stays open.
     * Otherwise the order request starts and the dialog is dismissed at once, without waiting for
     * the response.
     */
    private class PurchaseClickListener(private val view: View, private val delay: Long, private val activity: MainActivity, private val config: SuggestProductConfig, private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            if (!UserSession.isLogin) {
                OrderAnalytics.requestLogin()
            } else {
                Analytics.logSuggestPurchaseClicked()
                activity.showProgress()
                // pendingBrand is set to 3 before the order request, matching the purchaseBrand
                // value that checkSuggestProductExpiry requires.
                UserSession.pendingBrand = 3
                // The order is created on the io scheduler, and both result consumers run on the
                // main thread, so they can hide the progress view and show a toast directly.
                ApiClient.api().createWxOrder(
                    mapOf(
                        "goods_id" to config.productId,
                        "sid" to UserSession.sid,
                        "uid" to UserSession.uid
                    )
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(OrderSuccessConsumer(config, activity), OrderErrorConsumer(activity), NoOpRunAction)
                dialog.dismiss()
            }
            view.postDelayed(PurchaseResetRunnable(view), delay)
        }
    }

    private class CloseDismissClickListener(private val view: View, private val delay: Long, private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            dialog.dismiss()
            view.postDelayed(CloseResetRunnable(view), delay)
        }
    }

    private class ConfirmDismissClickListener(private val view: View, private val delay: Long, private val dialog: Dialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            dialog.dismiss()
            view.postDelayed(ConfirmResetRunnable(view), delay)
        }
    }

    /**
     * Used only for flDelete. The click is forwarded to the view model as deleteEvent rather than
     * handled here.
     */
    private class ThrottledClickListener(private val view: View, private val delay: Long,  private val activity: MainActivity ) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.isClickable = false
            activity.getModel().deleteEvent.value = 1
            view.postDelayed(ThrottleResetRunnable(view), delay)
        }
    }

    /**
     * Each reset runnable only makes its view clickable again. It runs on the view's handler once
     * the delay has elapsed.
     */
    private class ThrottleResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private class ConfirmResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private class CloseResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private class PurchaseResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private class VipResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private class PrivacyResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private class TermsResetRunnable(private val view: View) : Runnable {
        override fun run() {
            view.isClickable = true
        }
    }

    private open class OrderSuccessConsumer(protected val config: SuggestProductConfig, protected val activity: MainActivity) : Consumer<WXRequestOrderModel> {
        override fun accept(`object`: WXRequestOrderModel) {
            handleOrder(`object`)
        }

        /**
         * Order id, product id and price are stored as strings in UserSession before the order is
         * passed to OrderAnalytics.onOrderCreated.
         */
        open fun handleOrder(it: WXRequestOrderModel) {
            UserSession.orderId = it.order_id
            UserSession.orderProductId = config.productId.toString()
            UserSession.orderPrice = config.price.toString()
            activity.hideProgress()
            OrderAnalytics.onOrderCreated(it)
        }
    }

    private open class OrderErrorConsumer(protected val activity: MainActivity) : Consumer<Throwable> {
        override fun accept(`object`: Throwable) {
            handleError(`object`)
        }

        /**
         * The progress view is hidden first, then the error's localized message is shown as a
         * toast.
         */
        open fun handleError(it: Throwable) {
            activity.hideProgress()
            ActivityHelper.showToast(it.localizedMessage)
        }
    }

    /**
     * Supplied as the completion action of the order subscription, and does nothing.
     */
    private object NoOpRunAction : Action {
        override fun run() {}
    }
}
