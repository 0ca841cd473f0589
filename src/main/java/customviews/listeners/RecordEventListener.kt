/*
 * Callback for recording events: start, progress ticks and seek.
 */
package customviews.listeners

interface RecordEventListener {
    fun onProgress(interval: Int)
    fun onStart()
    fun onSeek(duration: Int)
}
