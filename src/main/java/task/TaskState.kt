package task

/** The one server task of the anime screens: none, uploading its pictures, or waiting for the backend. */
enum class TaskState { IDLE, UPLOADING, PROCESSING }
