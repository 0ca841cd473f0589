/*
 * Two modes; showTab uses them to decide which control group is visible.
 */
package app.ui.musicedit

enum class MusicTab {
    VOLUME,
    TRIM
}
