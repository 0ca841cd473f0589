/*
 * Inserts three faces into the avatar table, opens the manage screen, and drives its selection and
 * delete flow against the database. bg() runs each DAO call on its own thread and joins it, which
 * keeps the database work off the main thread. The table may already hold rows left by other
 * tests, so the count n is read after the inserts and every check uses n. The confirmed delete
 * must then empty the whole table.
 */
package com.tallerex.kepai.activity.manageface

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.data.database.AppDatabaseHolder
import com.talvodex.weshot.cn.TestApp
import com.tallerex.kepai.database.entity.AvatarData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Saved faces as ManageFaceActivity.start(context) opens them: select all, clear, delete after confirming. */
@RunWith(RobolectricTestRunner::class)
class ManageFaceTest {
    /**
     * Blocks until f finishes and returns its value. If f returns null or throws on its thread, r
     * stays null and r!! fails here.
     */
    private fun <T> bg(f: () -> T): T { var r: T? = null; kotlin.concurrent.thread { r = f() }.join(); return r!! }

    @Test
    fun selectClearDelete() {
        val dao = AppDatabaseHolder.database.avatarDao()
        bg { listOf("a", "b", "c").forEach { dao.insert(AvatarData("/faces/$it.png", false)) } }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ManageFaceActivity.start(host)
        val screen = Robolectric.buildActivity(ManageFaceActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val n = bg { dao.getAll() }.size   // these three and any saved before
        // n is fixed before the wait; only the adapter is polled until it shows that many rows.
        TestApp.waitFor("the faces") { n >= 3 && screen.adapter.itemCount == n }

        screen.binding.btnSelectAll.performClick()   // selection mode
        screen.binding.btnSelectAll.performClick()   // all
        assertEquals(n, screen.adapter.selectedItems().size)
        screen.binding.btnClear.performClick()
        // Clearing drops every selection and puts the screen back into mode 0.
        assertEquals(0, screen.mode)
        assertEquals(0, screen.adapter.selectedItems().size)

        screen.binding.btnSelectAll.performClick()
        screen.binding.btnSelectAll.performClick()
        screen.binding.btnDelete.performClick()
        assertEquals(n, bg { dao.getAll() }.size)           // nothing gone before confirming
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Both must reach zero: the rows in the table and the items the adapter shows.
        TestApp.waitFor("the rows to go") { bg { dao.getAll() }.isEmpty() && screen.adapter.itemCount == 0 }
        assertEquals(0, screen.mode)
    }
}
