package com.talvodex.weshot.cn

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the app (mvn -q test-compile exec:exec@run): the backend stand-in on a free port of 127.0.0.1, then
 * the launcher activity under Robolectric, the app's host (AppScreenshot), which writes target/screenshots/main.png.
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(AppScreenshot::class.java)
        result.failures.forEach { println(it.trace) }
        println(if (result.wasSuccessful()) "app ran" else "app failed")
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
