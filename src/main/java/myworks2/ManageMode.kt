/*
 * The two states of the favorites tab: normal browsing or delete selection.
 */
package myworks2

enum class ManageMode { NORMAL, DELETE }
