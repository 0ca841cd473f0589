package setup

import app.storage.FileManager

/**
 * Work done once, on the first start after the privacy agreement: the app's folders are made.
 */
object FirstRunTasks {
    fun run() {
        FileManager.getCacheRoot()
        FileManager.getTemplatesDir()
    }
}
