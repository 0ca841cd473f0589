package customviews.listeners

/**
 * Enum defining the modes for recording.
 */
enum class RecordMode{
    /**
     * Declaration order sets ordinals: NORMAL is 0, RECORDING is 1.
     */
    NORMAL,
    RECORDING,
}
