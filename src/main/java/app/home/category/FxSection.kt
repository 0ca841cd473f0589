/*
 * The three sections a category fragment can show.
 */
package app.home.category

enum class FxSection {
    Face,
    Slides,
    Fx
}
