/*
 * Drives two screens from a bare host activity and checks what each one hands back. The input test
 * starts the text screen for a result, checks its counters as the text changes, and reads the
 * returned intent after confirm and after cancel. The report test walks the submit button from
 * refused to disabled to enabled. It then waits on the screen's view model for the backend's
 * answer and checks the dialog that follows. Each test builds its own host, so the two tests share
 * nothing.
 */
package com.talvodex.weshot.cn

import android.app.Activity
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.core.common.viewmodel.report.ReportViewModel
import com.robertlevonyan.views.chip.Chip
import com.tallerex.kepai.activity.inputext.InputTextActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.activity.report.ReportActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Text input for a template's text slot, and reporting a template. */
@RunWith(RobolectricTestRunner::class)
class CollectionsInputReportTest {
    /**
     * newInstance only starts the screen from host, so the queued intent is pulled back out and
     * built here, after its request code is checked against the one the render screen takes
     * results under.
     */
    private fun openInput(host: Activity): InputTextActivity {
        InputTextActivity.newInstance(host, 5, 1, "hello", "your text")
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(RenderActivity.getRequestCode(), started.requestCode)
        return Robolectric.buildActivity(InputTextActivity::class.java, started.intent).setup().get()
    }

    @Test
    fun inputCountsOverTheLimitInRedAndConfirmReturnsTheText() {
        val host = CollectionsKit.host()
        val input = openInput(host)
        val edit = input.findViewById<EditText>(R.id.input_text)!!
        TestApp.waitFor("the slot's text") { edit.text.toString() == "hello" }
        fun counter(id: Int) = input.findViewById<TextView>(id)!!
        assertEquals(Color.parseColor("#B3FFFFFF"), counter(R.id.text_count).currentTextColor)
        // "hello you\nthere" counts 15 characters with the newline included (5 + 1 + 3 + 1 + 5),
        // against the limit of 5 passed in, and it spans 2 lines.
        edit.setText("hello you\nthere")
        assertEquals("15", counter(R.id.text_count).text.toString())
        assertEquals("/5", counter(R.id.max_count).text.toString())
        assertEquals("2", counter(R.id.line_count).text.toString())
        // Both counters switch from the normal colour checked above to the over-limit one.
        assertEquals(Color.parseColor("#F77062"), counter(R.id.text_count).currentTextColor)
        assertEquals(Color.parseColor("#F77062"), counter(R.id.line_count).currentTextColor)
        // Confirm still returns the text while it is over the limit.
        input.findViewById<TextView>(R.id.confirm)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(input).resultCode)
        assertEquals("hello you\nthere", shadowOf(input).resultIntent.getStringExtra(InputTextActivity.getKeyResult()))

        // A second screen from the same host checks the cancel path, which finishes with no result
        // intent.
        val cancelled = openInput(host)
        cancelled.findViewById<TextView>(R.id.cancel)!!.performClick()
        assertTrue(cancelled.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).resultCode)
    }

    @Test
    fun reportNeedsReasonTextAndContactThenIsSent() {
        val host = CollectionsKit.host()
        ReportActivity.start(host, "101")
        val report = CollectionsKit.open<ReportActivity>(host)
        val submit = report.findViewById<TextView>(R.id.submit_button)!!
        // With no reason picked and empty fields, submit is refused with a toast rather than by a
        // disabled button.
        submit.performClick()
        assertEquals(report.getString(R.string.invalid_params), ShadowToast.getTextOfLatestToast())
        report.findViewById<Chip>(R.id.reason2_chip)!!.performClick()
        report.findViewById<Chip>(R.id.reason4_chip)!!.performClick()
        // 201 characters keep submit disabled even with two reasons and a contact filled in, and
        // the shorter text set next is what enables it.
        report.findViewById<EditText>(R.id.et_other_question)!!.setText("x".repeat(201))
        report.findViewById<EditText>(R.id.et_contact)!!.setText("me@example.com")
        assertEquals(false, submit.isEnabled)
        report.findViewById<EditText>(R.id.et_other_question)!!.setText("Shows a stolen clip")
        assertTrue(submit.isEnabled)
        submit.performClick()
        // The view model is read from the screen's own store, and its submitted value stays null
        // until the backend answers.
        val sent = ViewModelProvider(report)[ReportViewModel::class.java].submitted
        TestApp.waitFor("the backend to take the report") { sent.value != null }
        assertEquals(true, sent.value)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
