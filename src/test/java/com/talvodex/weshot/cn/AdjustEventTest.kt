/*
 * Builds the adjust screen the way the render screen opens it and checks what it shows and
 * returns. adjustScreen records a take, opens the render screen, clicks its first row and hands
 * the intent that click started to AdjustEventActivity. It also describes the take through
 * RenderFlow before the activity is built. drag plays a down, optional move and up on the marker
 * view at fractions of its content width. The first test confirms a moved marker and feeds the
 * result back to the render screen with RenderFlow.answer. The second test leaves with back.
 */
package com.talvodex.weshot.cn

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallerex.kepai.activity.ajdustevent.AdjustEventActivity
import com.tallerex.kepai.activity.render.RenderActivity
import com.tallerex.kepai.customviews.ActionView
import com.tallerex.kepai.models.ActionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Adjust: the recorded clip plays over its thumbnail strip; the action-word markers are placed and returned. */
@RunWith(RobolectricTestRunner::class)
class AdjustEventTest {
    @Before fun setUp() { TestApp.backendUrl }

    /**
     * The started intent is returned with both screens so that a test can later pair it with the
     * adjust screen's result when answering the render screen.
     */
    private fun adjustScreen(): Triple<RenderActivity, android.content.Intent, AdjustEventActivity> {
        val take = RenderFlow.clip("take.mp4")
        val render = RenderFlow.dance(take)
        RenderFlow.row(render, 0).performClick()
        // nextStartedActivity takes the intent off the render screen's queue, so only this call
        // sees it.
        val request = shadowOf(render).nextStartedActivity
        RenderFlow.describeClip(take.path)
        return Triple(render, request, Robolectric.buildActivity(AdjustEventActivity::class.java, request).setup().get())
    }

    /** A finger on the marker line at [from] (fraction of the clip) moved to [to]. */
    private fun drag(view: ActionView, from: Float, to: Float?) {
        // Maps a clip fraction to a touch x: padding plus that share of the content width. With
        // padding 20 and width 1000, 0.15 gives 170.
        val x = { f: Float -> view.paddingStart + view.getContentWidth() * f }
        val t = SystemClock.uptimeMillis()
        // All three events share the down time t, and each carries its own event time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(from), 10f, 0))
        // With no target the gesture is a tap: the up lands where the down did.
        if (to != null) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x(to), 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x(to ?: from), 10f, 0))
    }

    @Test
    fun recordedClipPlaysWithItsStrip_aMovedMarkerIsReturnedToTheSlot() {
        val (render, request, adjust) = adjustScreen()
        assertTrue(adjust.mediaPlayer!!.isPlaying)
        // The strip's adapter holds ten thumbnails for the recorded take.
        assertEquals(10, adjust.requireViewById<RecyclerView>(R.id.rv_thumbs).adapter!!.itemCount)
        val markers = adjust.binding.actionView
        assertEquals(4, markers.actionWords!!.size)

        drag(markers, 0.05f, 0.15f) // "Ready" starts later
        val word = adjust.binding.tvActionWord
        assertEquals("Ready" + adjust.getString(R.string.taken_start), word.text.toString())
        assertEquals(0.15f, markers.actionWords!![0].timeFraction, 0.005f)
        // The seek follows the drag: 0.15 × 2000 ms = 300 ms.
        assertEquals(300, shadowOf(adjust.mediaPlayer!!).pendingSeek) // 0.15 of the 2 s take

        adjust.requireViewById<View>(R.id.iv_done).performClick() // confirm
        assertTrue(adjust.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(adjust).resultCode)
        // The confirmed markers come back as a parcelable list under "key_action_word", and the
        // first keeps its dragged time.
        val returned = shadowOf(adjust).resultIntent.getParcelableArrayListExtra<ActionModel>("key_action_word")!!
        assertEquals(0.15f, returned[0].timeFraction, 0.005f)

        RenderFlow.answer(render, request, adjust)
        val slot = render.viewModel.renderInfos[0]
        // After the answer, the render slot's adjusted list carries the new 0.15, while its
        // default list is left alone.
        assertEquals(0.15f, slot.adjustSpeedModel[0].timeFraction, 0.005f)
        assertEquals(0.05f, slot.defaultAdjustSpeedModel[0].timeFraction, 0.0001f) // the template's own stays
    }

    @Test
    fun aMarkerStopsAtItsNeighbour_aTapBesideTheMarkersSelectsNone() {
        val (_, _, adjust) = adjustScreen()
        val markers = adjust.binding.actionView
        // Index 3 is that end marker; the check allows any stop strictly between its neighbour at
        // 0.3 and 0.4.
        drag(markers, 0.5f, 0.1f) // "Move" end, pulled back past "Move" start at 0.3
        val pulled = markers.actionWords!![3].timeFraction
        assertTrue("stopped at $pulled", pulled > 0.3f && pulled < 0.4f)

        // A tap at 0.8, away from every marker, clears the selection.
        drag(markers, 0.8f, null)
        assertNull(markers.selectWord)
        adjust.requireViewById<View>(R.id.iv_back).performClick() // back: nothing returned
        assertTrue(adjust.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(adjust).resultCode)
    }
}
