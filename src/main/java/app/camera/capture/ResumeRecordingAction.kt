/*
 * Resumes a paused take. It resumes the camera video, starts a new progress timer, since pausing
 * disposed the old one, and returns the record button to RECORDING. It also restarts the ghost
 * guide video when one is set. Camera and player failures are swallowed so the UI still returns to
 * the recording state.
 */
package app.camera.capture

import customviews.listeners.RecordMode
import com.otaliastudios.cameraview.CameraView
import com.talvodex.weshot.cn.R
import com.tallerex.kepai.customviews.GhostMediaGuideView
import com.tallerex.kepai.customviews.RecordProgressView

class ResumeRecordingAction(private val activity: RecordActivity) : () -> Unit {
    override fun invoke() {
        try {
            // Resume camera recording
            val view = activity.findViewById<CameraView>(R.id.camera)
            view.resumeVideo()
        } catch (e: Exception) {
            // Defensive: resuming the camera recording may throw
        }

        // Restart timer
        activity.startProgressTimer()

        // Revert UI state
        activity.findViewById<RecordProgressView>(R.id.record).currentState = RecordMode.RECORDING

        // Resume ghost guide video
        val guide = activity.findViewById<GhostMediaGuideView>(R.id.ghost_guide)
        if (guide.guideVideoPath != null) {
            try {
                // The player paused in pauseRecording continues from where it stopped rather than
                // from the start.
                guide.mediaPlayer.start()
            } catch (e: Exception) {}
        }
    }

}
