package app.video.export

/** Receives progress / completion events while exporting a video. */
interface RenderListener {
    /**
     * p is done frames over total, halved in export mode; cur, total milliseconds.
     */
    fun onProgress(p: Float, cur: Int, total: Int)
    fun onRenderEnd()
    fun onExportEnd()
    fun onRenderReady()
}
