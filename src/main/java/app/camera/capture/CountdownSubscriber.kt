/*
 * Runs the on-screen countdown before recording and then calls onFinished. onSubscribe shows the
 * counter, requests exactly countdownSeconds items and starts the matching sound. Each onNext
 * shows the remaining number with a short zoom-in. onComplete stops the sounds, hides the counter
 * and clears isCountingDown before it calls onFinished. The subscription is stored on the activity
 * so it can be cancelled there.
 */
package app.camera.capture

import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.TextView
import app.media.PreCountdownCompletionListener
import com.talvodex.weshot.cn.R
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class CountdownSubscriber(
    private val activity: RecordActivity,
    private val onFinished: () -> Unit
) : Subscriber<Any> {
    override fun onSubscribe(subscription: Subscription) {
        activity.findViewById<TextView>(R.id.tv_countdown).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.tv_countdown).requestLayout()
        // Requesting countdownSeconds items (4) matches the 4 ticks that intervalRange emits, so
        // every tick is delivered.
        subscription.request(activity.countdownSeconds.toLong())

        // Play countdown sound
        activity.soundPlayer?.let { player ->
            val seconds = activity.countdownSeconds
            try {
                player.preCountdownPlayer?.reset()
                player.countdownPlayer?.reset()
                player.loadSounds()
                // For more than 11 seconds, the pre-countdown clip plays first and its completion
                // listener takes over. Otherwise the countdown clip skips (11 - seconds) seconds;
                // for 4 that is a seek to 7000 ms, so only its last 4 seconds play.
                if (seconds > 11) {
                    player.preCountdownPlayer?.start()
                    player.preCountdownPlayer?.setOnCompletionListener(PreCountdownCompletionListener(player))
                } else {
                    val offset = 11 - seconds
                    player.countdownPlayer?.seekTo(offset * 1000)
                    player.countdownPlayer?.start()
                }
            } catch (e: Exception) { }
        }

        // Kept so the activity can cancel the countdown before it finishes.
        activity.countdownSubscription = subscription
    }

    override fun onNext(tv: Any) {
        // Values arrive already mapped by RemainingCountMapper; a 0 clears the text instead of
        // showing a number.
        val seconds = (tv as Number).toInt()

        if (seconds == 0) {
            // Countdown finished
            activity.findViewById<TextView>(R.id.tv_countdown).text = ""
        } else {
            // Show count number
            activity.findViewById<TextView>(R.id.tv_countdown).text = seconds.toString()
            // Scale animation
            val scaleAnim = ScaleAnimation(
                0.5f, 1f, 0.5f, 1f,
                activity.findViewById<TextView>(R.id.tv_countdown).width / 2f,
                activity.findViewById<TextView>(R.id.tv_countdown).height / 2f
            )
            // The animation scales the text from half size to full size over 500 ms, pivoting on
            // the view's centre.
            activity.findViewById<TextView>(R.id.tv_countdown).animation = scaleAnim
            scaleAnim.duration = 500
            scaleAnim.start()
        }
    }

    /**
     * Both players are stopped in case the clip runs longer than the countdown. onFinished runs
     * last, after isCountingDown is already false.
     */
    override fun onComplete() {
        // Countdown completed - stop countdown sound that may still be playing
        activity.soundPlayer?.let { player ->
            try {
                player.preCountdownPlayer?.stop()
                player.countdownPlayer?.stop()
            } catch (e: Exception) { }
        }
        activity.findViewById<TextView>(R.id.tv_countdown).visibility = View.INVISIBLE
        activity.isCountingDown = false
        onFinished()
    }

    /**
     * On error, only the flag is cleared: the counter stays visible and onFinished is never
     * called.
     */
    override fun onError(e: Throwable) {
        activity.isCountingDown = false
    }
}
