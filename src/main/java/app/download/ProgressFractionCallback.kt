package app.download

/**
 * Turns the bytes read so far into a 0..1 fraction of the body's length for the given function.
 * Bodies of unknown length report nothing.
 */
class ProgressFractionCallback(private val onFraction: (Float) -> Unit) {

    fun onProgress(bytesRead: Long, contentLength: Long) {
        if (contentLength > 0) {
            onFraction(bytesRead.toFloat() / contentLength)
        }
    }
}
