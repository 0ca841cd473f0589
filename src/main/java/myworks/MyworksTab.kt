/*
 * Names the two kinds of page the myworks pager builds fragments for.
 */
package myworks

enum class MyworksTab {
    WORKS, FAVORITE
}
