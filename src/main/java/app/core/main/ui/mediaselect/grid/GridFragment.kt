package app.core.main.ui.mediaselect.grid

/** The grid page of the media picker's pager is the picker's media list fragment. */
typealias GridFragment = pg.MediaListFragment
