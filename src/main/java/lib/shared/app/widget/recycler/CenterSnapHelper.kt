package lib.shared.app.widget.recycler

import androidx.recyclerview.widget.LinearSnapHelper

/** Snaps the item nearest the list's centre to the centre; screens override createScroller for their speed. */
open class CenterSnapHelper : LinearSnapHelper()
