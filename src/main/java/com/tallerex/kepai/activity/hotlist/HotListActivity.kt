/*
 * Shows a hot list screen by hosting a single list fragment in a container and picking that
 * fragment's tab mode from a boolean intent extra. Callers launch it through the companion start
 * method, which writes the flag under KEY_TYPE. onCreate reads the flag back, sets the tab mode on
 * the fragment and then adds the fragment. The back button calls onBackPressed through a listener
 * that keeps the button unclickable for a set delay.
 */
package com.tallerex.kepai.activity.hotlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talvodex.weshot.cn.R
import databinding.ActivityHotListBinding
import fragment.HotListFragment
import com.tallerex.kepai.activity.BaseActivity

class HotListActivity : BaseActivity<ActivityHotListBinding>() {

    override fun inflateBinding(): ActivityHotListBinding {
        return ActivityHotListBinding.inflate(layoutInflater)
    }

    /**
     * The fragment is created along with the activity and configured before it is added, so
     * setTabMode runs before the fragment is attached.
     */
    private val hotListFragment = HotListFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldFinish()) {
            finish()
            return
        }
        // Defaults to true when the extra is missing, for example with an intent not built by
        // start, which leads to tab mode 0.
        val defaultTabMode = intent.getBooleanExtra(KEY_TYPE, true)
        // The intent flag maps to tab mode 0, its absence to tab mode 1
        hotListFragment.setTabMode(if (defaultTabMode) 0 else 1)
        // Adds the fragment under the tag "Hot" on every onCreate, with no check for an existing
        // fragment.
        addFragment(supportFragmentManager, hotListFragment, "Hot")
        binding.ivBack.setOnClickListener(BackClickListener(binding.ivBack, 500L, this))
    }

    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment, tag: String) {
        fragmentManager.beginTransaction().add(R.id.fragment_container, fragment, tag).commit()
    }

    class BackClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val activity: HotListActivity
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            // Blocks repeated clicks until the delay has passed
            target.isClickable = false
            activity.onBackPressed()
            target.postDelayed(ClickableResetRunnable(target), delayMillis)
        }

        class ClickableResetRunnable(private val target: View) : Runnable {

            override fun run() {
                target.isClickable = true
            }
        }
    }

    companion object {
        const val KEY_TYPE = "key_type"

        /**
         * Returns the same key that onCreate reads, so start and onCreate always agree on it.
         */
        fun getKeyType(): String {
            return KEY_TYPE
        }

        fun start(context: Context, defaultTabMode: Boolean) {
            val intent = Intent(context, HotListActivity::class.java)
            intent.putExtra(getKeyType(), defaultTabMode)
            context.startActivity(intent)
        }
    }
}
