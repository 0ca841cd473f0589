package og

/** The picker's pager of list fragments (all / photos / videos) is the tree's GridFragmentAdapter. */
typealias MediaPagerAdapter = com.tallerex.kepai.activity.mediaselect.adapter.GridFragmentAdapter
