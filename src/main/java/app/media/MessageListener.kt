package app.media

/**
 * Told when a trim ends: the written file (null when it failed) and the info string given to the
 * task.
 */
interface MessageListener {
    fun onResult(cutPath: String?, videoInfo: String?)
}
