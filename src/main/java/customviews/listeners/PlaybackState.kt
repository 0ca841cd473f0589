/*
 * Playback status with only two values: idle or playing.
 */
package customviews.listeners

enum class PlaybackState {
    IDLE,
    PLAYING,
}
