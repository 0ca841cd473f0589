/*
 * Hosts a single tab fragment for a category and product passed in as intent extras, shown inside
 * fragment_container. start builds the intent. onCreate then finds or creates the fragment under
 * the tag "sub" and wires up the back button. Every exit goes through finish, which applies a
 * slide-down exit animation.
 */
package com.tallerex.kepai.activity.photoChangeFaceMore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.core.main.ui.changeface.more.tab.PhotoChangeFaceMoreFragment
import app.core.main.databinding.PhotoChangeFaceMoreBinding
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.activity.BaseActivity

class PhotoChangeFaceMoreActivity : BaseActivity<PhotoChangeFaceMoreBinding>() {

    companion object {
        val CATE_ID_KEY = "key_cate_id"
        val PRODUCT_ID_KEY = "key_product_id"

        /**
         * Both ids travel as string extras under the same keys that initTabFragment reads back.
         */
        fun start(context: Context, cateId: String, productId: String) {
            val intent = Intent(context, PhotoChangeFaceMoreActivity::class.java)
            intent.putExtra(CATE_ID_KEY, cateId)
            intent.putExtra(PRODUCT_ID_KEY, productId)
            context.startActivity(intent)
        }
    }

    lateinit var tabFragment: PhotoChangeFaceMoreFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When shouldFinish returns true, setup stops here, so no fragment is added and no back
        // listener is set.
        if (shouldFinish()) return

        initTabFragment()
        binding.ivBack.setOnClickListener(BackClickListener(binding.ivBack, 500, this))
    }

    // Disables the view while finishing and re-enables it after the delay.
    class BackClickListener(
        private val view: View,
        private val delay: Long,
        private val activity: PhotoChangeFaceMoreActivity
    ) : View.OnClickListener {
        /**
         * Turning clickability off before finishing ignores repeat taps for delay milliseconds
         * (500 as set in onCreate); a posted runnable then turns it back on.
         */
        override fun onClick(view: View) {
            this.view.isClickable = false
            this.activity.finish()
            this.view.postDelayed(ReenableClickRunnable(this.view), this.delay)
        }

        class ReenableClickRunnable(private val view: View) : Runnable {
            override fun run() {
                this.view.isClickable = true
            }
        }

    }

    fun initTabFragment() {
        // Missing extras become empty strings rather than null.
        val cateId = intent.getStringExtra(CATE_ID_KEY) ?: ""
        val productId = intent.getStringExtra(PRODUCT_ID_KEY) ?: ""

        val fm = supportFragmentManager
        // After recreation the fragment manager already holds the fragment under this tag, so it
        // is reused instead of being added twice. Both branches assign tabFragment.
        var sub: Fragment? = fm.findFragmentByTag("sub")
        if (sub == null) {
            tabFragment = PhotoChangeFaceMoreFragment(cateId = cateId, productId = productId)
            addFragment(fm, tabFragment, "sub")
        } else {
            tabFragment = sub as PhotoChangeFaceMoreFragment
        }
    }

    fun addFragment(fm: FragmentManager, fragment: Fragment, tag: String) {
        // commit schedules the transaction, so the fragment attaches after this method returns,
        // not during it.
        fm.beginTransaction().add(R.id.fragment_container, fragment, tag)
            .commit()
    }

    override fun inflateBinding(): PhotoChangeFaceMoreBinding {
        return PhotoChangeFaceMoreBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()
    }

    override fun finish() {
        super.finish()
        // Passing 0 gives the screen underneath no enter animation while this one slides down.
        overridePendingTransition(0, R.anim.picture_anim_down_out)
    }
}
