/*
 * Shows a download control that follows a recording's progress. The layout is inflated and its
 * three children are bound once in init. After that, setUIMode switches which children are visible
 * for the PROGRESS, COMPLETE and IDLE states, and setProgress fills the button and writes a
 * percentage. Every later call goes through the binding, so init must finish before any listener
 * method runs.
 */
package com.tallerex.kepai.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.DownloadBinding
import com.talvodex.weshot.cn.R
import customviews.listeners.RecordProgressListener
import customviews.listeners.RecordProgressState

class DownloadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RecordProgressListener {

    /**
     * Assigned at the end of init; because it is lateinit, reading it before that throws.
     */
    lateinit var binding: DownloadBinding

    init {
        // Inflates straight into this view, so the findViewById calls below search the children
        // just added.
        inflate(context, R.layout.download_layout, this)
        // Each step records the ID it is about to check, so the exception names the first child
        // that is absent; a binding is returned only when all three are found.
        binding = run {
            var missingId = R.id.btn_download
            val downloadButton: DownloadButtonView? = findViewById(R.id.btn_download)
            if (downloadButton != null) {
                missingId = R.id.tv_download
                val titleText: TextView? = findViewById(R.id.tv_download)
                if (titleText != null) {
                    missingId = R.id.tv_progress
                    val descText: TextView? = findViewById(R.id.tv_progress)
                    if (descText != null) {
                        return@run DownloadBinding(this, downloadButton, descText, titleText)
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
    }

    override fun setProgress(progress: Float) {
        binding.downloadButton.progress = progress
        binding.downloadButton.invalidate()
        // Turns a fraction into a whole percent by truncating, e.g. 0.456 becomes 45.6 and then
        // 45, which fills the format string from the resource.
        binding.descText.text =
            String.format(context.getString(R.string.progress_try), (progress * 100).toInt())
        requestLayout()

    }

    override fun setUIMode(mode: RecordProgressState) {
        when (mode) {
            RecordProgressState.PROGRESS -> {
                binding.downloadButton.mode = RecordProgressState.PROGRESS
                binding.descText.visibility = View.VISIBLE
                binding.titleText.visibility = View.INVISIBLE
                // Resets the button and text to 0 so a new run does not show the last run's value;
                // the title stays hidden until IDLE.
                setProgress(0f)
                binding.downloadButton.visibility = VISIBLE
            }
            // COMPLETE leaves the title's visibility as it was, so coming from PROGRESS it stays
            // hidden.
            RecordProgressState.COMPLETE -> {
                binding.downloadButton.mode = RecordProgressState.COMPLETE
                binding.descText.visibility = View.INVISIBLE
                binding.downloadButton.visibility = VISIBLE
            }
            // IDLE does not touch the button's visibility, so it keeps whatever the earlier state
            // set.
            RecordProgressState.IDLE -> {
                binding.downloadButton.mode = RecordProgressState.IDLE
                binding.descText.visibility = View.INVISIBLE
                binding.titleText.visibility = View.VISIBLE
            }
        }
    }

    // collections: the VIP mark of the other versions' previews and whether a tap may start the work
    fun setVip(isVip: Boolean) {
        // Only the start (left) slot gets a drawable, and 0 means none, so passing false removes
        // an earlier VIP mark.
        binding.titleText.setCompoundDrawablesWithIntrinsicBounds(if (isVip) R.drawable.preview_vip else 0, 0, 0, 0)
    }

    /**
     * Same effect as setVip with the same flag.
     */
    fun showVip(show: Boolean) = setVip(show)

    /** The look only: a tap still reaches the click handler, which sends a locked result to the purchase screen. */
    fun setDownloadEnabled(enabled: Boolean) {
        // The alpha applies to the whole view, children included.
        alpha = if (enabled) 1f else 0.5f
    }
}
