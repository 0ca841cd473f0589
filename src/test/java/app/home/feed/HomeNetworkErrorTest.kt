package app.home.feed

import android.view.View
import app.home.category.FxFragment
import app.home.category.FxSection
import backend.BackendServer
import com.talvodex.weshot.cn.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.ServerSocket

/**
 * The home feed's network-error texts and their retry. The app's base URL is read once per class loader, so this
 * class runs in a sandbox of its own (the extra instrumented package only sets it apart), where the app first
 * meets a closed port; the backend stand-in then comes up on that port and the retry reaches it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["backend"])
class HomeNetworkErrorTest {
    @Test
    fun networkErrorTextsRetryOnceTheBackendAnswers() {
        val port = ServerSocket(0).use { it.localPort }
        val saved = System.getProperty(BackendServer.URL_PROPERTY)
        System.setProperty(BackendServer.URL_PROPERTY, "http://127.0.0.1:$port")
        val main = try {
            TestApp.openMain() // the splash's get_config fails too, and main opens all the same
        } finally {
            if (saved == null) System.clearProperty(BackendServer.URL_PROPERTY) else System.setProperty(BackendServer.URL_PROPERTY, saved)
        }
        val home = main.homeFragment
        TestApp.waitFor("the home network error") { home.binding.tabTitle.isShown && home.binding.subtitle.isShown }
        TestApp.waitFor("the Fx page") { home.childFragmentManager.fragments.any { it is FxFragment && it.section == FxSection.Fx && it.binding != null } }
        val fx = home.childFragmentManager.fragments.first { it is FxFragment && it.section == FxSection.Fx } as FxFragment
        TestApp.waitFor("the category network error") { fx.binding!!.titleText.isShown && fx.binding!!.descText.isShown }

        val backend = BackendServer.start(port)
        home.binding.subtitle.performClick()
        TestApp.waitFor("banners after the retry") { (home.binding.banner.adapter?.realCount ?: 0) > 0 }
        assertEquals(View.GONE, home.binding.tabTitle.visibility)
        fx.binding!!.descText.performClick()
        TestApp.waitFor("categories after the retry") { fx.binding!!.tabLayout.tabCount == 2 }
        assertEquals(View.GONE, fx.binding!!.titleText.visibility)
        backend.stop()
    }
}
