package processing

/** The state of the one server task of the anime screens. */
enum class ProcessingStatus { IDLE, PROCESSING, COMPLETE, FAILED }

/** One update of the task: progress 0..10000, a failure's message, the state. */
data class ProcessingProgress(val progress: Int, val message: String?, val status: ProcessingStatus)
