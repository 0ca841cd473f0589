/*
 * Callback that receives a new rectangle as its left, top, right and bottom edges.
 */
package customviews.listeners

interface RecordBoundsListener {
    fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int)
}
