/*
 * Stages of a recording's progress: idle, in progress or complete.
 */
package customviews.listeners

enum class RecordProgressState{
    IDLE,
    PROGRESS,
    COMPLETE,
}
