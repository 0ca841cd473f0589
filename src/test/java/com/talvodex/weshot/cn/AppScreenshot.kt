package com.talvodex.weshot.cn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start (RunApp): the launcher's SplashActivity opens the main screen, the user agrees to the terms,
 * and the home feed shows the backend stand-in's banners, tabs and templates; writes a PNG of the window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppScreenshot {
    @Test
    fun launchAndScreenshot() {
        val main = TestApp.openMain()
        val root = main.window.decorView
        TestApp.waitFor("templates in the home grid", 20_000) {
            TestApp.views(root).any { it is RecyclerView && it.isShown && (it.adapter?.itemCount ?: 0) > 0 && it.childCount > 0 }
        }
        // covers load on Glide's threads and cross-fade in as the main looper's clock moves on
        val shown = System.currentTimeMillis() + 2000
        TestApp.waitFor("the covers") { System.currentTimeMillis() > shown }
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp)) // the first frame starts the covers' cross-fade; the second shows them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        root.draw(Canvas(bmp))
        val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
        val out = File(dir, "main.png")
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        print(TestApp.dump(root))
        println("screenshot " + out.absolutePath + " " + bmp.width + "x" + bmp.height)
        assertTrue(out.length() > 1000)
    }
}
