/*
 * Hosts the home screen and the search screens in one container, R.id.home_container. onCreate
 * adds or reuses the HomeFragment, calls showPrivacyDialog while the terms flag is unset, and
 * opens PurchaseActivity when the need_first_purchase resource is true and the user is not VIP.
 * showSearchFragment pushes search fragments over home on the back stack, and onBackPressed either
 * clears that stack back to home or moves the task to the background.
 */
package com.tallerex.kepai.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.base.BaseBindingActivity
import app.databinding.EmptyBinding
import app.prefs.SharedPrefsStore
import app.prefs.agreeTermsFlag
import app.prefs.isVip2
import app.home.HomeViewModel
import app.home.feed.HomeFragment
import app.search.SearchFragment
import app.search.SearchResultFragment
import app.view.util.CommonUtilsKt.showPrivacyDialog
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.purchase.PurchaseActivity
import java.util.Locale

class MainActivity : BaseBindingActivity<ViewBinding>() {
    private val homeViewModel: HomeViewModel by viewModels()

    lateinit var homeFragment: HomeFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        print("MainActivity onCreate")

        val fragmentManager = supportFragmentManager
        // After recreation the FragmentManager restores the HomeFragment under its tag, so it is
        // looked up first; adding a new one would put a second HomeFragment in the container.
        val cachedFragment = fragmentManager.findFragmentByTag("HomeTag")
        homeFragment = if (cachedFragment == null) {
            HomeFragment().also {
                fragmentManager.beginTransaction().add(R.id.home_container, it, "HomeTag").commitAllowingStateLoss()
            }
        } else {
            cachedFragment as HomeFragment
        }
        supportFragmentManager.beginTransaction()
            .hide(homeFragment)
            .show(homeFragment)
            .commitAllowingStateLoss()

        Log.e("zhaominghui", Locale.getDefault().getLanguage() + "  " + Locale.getDefault())

        if (!SharedPrefsStore.agreeTermsFlag) {
            showPrivacyDialog(this)
        }

        // Runs on every onCreate, recreation included, so a non-VIP user with the flag set is sent
        // to the purchase screen each time the activity is built.
        if (this.resources.getBoolean(R.bool.need_first_purchase) && !SharedPrefsStore.isVip2()) {
            val intent = Intent()
            intent.setClass(this, PurchaseActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An existing instance that is handed a new intent skips onCreate, so the terms check is
        // repeated here.
        if (!SharedPrefsStore.agreeTermsFlag) {
            showPrivacyDialog(this)
        }
    }

    override fun inflateBinding(): ViewBinding {
        val view: View = layoutInflater.inflate(R.layout.activity_main, null, false)
        val homeContainer = view.findViewById<FrameLayout>(R.id.home_container)
        if (homeContainer == null) {
            val resourceName = view.resources.getResourceName(R.id.home_container)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The inflated root is cast to ConstraintLayout, so a different root type in activity_main
        // throws ClassCastException here.
        return EmptyBinding(view as ConstraintLayout, homeContainer)
    }

    fun showSearchFragment(onSearch: Boolean, searchText: String) {
        val fragment: Fragment = if (onSearch) SearchResultFragment(searchText) else SearchFragment()
        // replace swaps out whatever the container holds, and the back stack entry lets
        // onBackPressed restore it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.home_container, fragment, null)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

        // editor's choice (show case's home button) calls it launch
        fun launch(context: Context) = start(context)
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            // With nothing pushed, the activity is kept and only moved behind instead of being
            // finished.
            moveTaskToBack(true)
        } else {
            homeViewModel.vipStatus.value = false
            // Flag 1 is POP_BACK_STACK_INCLUSIVE; with a null name this pops every entry, so back
            // from any depth of search returns straight to home.
            supportFragmentManager.popBackStack(null as String?, 1)
        }
    }
}
