package customviews.listeners

/**
 * Receives progress updates and UI state changes.
 */
interface RecordProgressListener {
    /**
     * Sets the progress value.
     * @param value The new progress value
     */
    fun setProgress(value: Float)

    /**
     * Sets the UI mode.
     * @param value The new progress state value
     */
    fun setUIMode(value: RecordProgressState)
}
