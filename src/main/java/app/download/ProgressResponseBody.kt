/*
 * Wraps an OkHttp response body so that every read through its source reports the running byte
 * count and the body's length to the callback in the first slot of listeners. Content type and
 * length come straight from the wrapped body.
 */
package app.download

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * Forwards the wrapped body and tells the listener in slot 0 of listeners how many bytes have
 * been read.
 */
class ProgressResponseBody(
    private val body: ResponseBody,
    private val listeners: Array<ProgressFractionCallback?>
) : ResponseBody() {
    /**
     * Lazy, so every source() call returns the same buffered counting source and the count never
     * restarts.
     */
    private val countingSource: BufferedSource by lazy { Okio.buffer(CountingSource(body.source())) }

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun source(): BufferedSource = countingSource

    private inner class CountingSource(source: Source) : ForwardingSource(source) {
        private var bytesRead = 0L

        override fun read(sink: Buffer, byteCount: Long): Long {
            val read = super.read(sink, byteCount)
            if (read != -1L) {
                bytesRead += read
            }
            // Runs on every read, including the final -1 read at end of stream, so the listener
            // gets one more call with the total. A null slot reports nothing; an empty array
            // throws here.
            listeners[0]?.onProgress(bytesRead, contentLength())
            return read
        }
    }
}
