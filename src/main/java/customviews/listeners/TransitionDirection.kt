/*
 * Direction of a transition, either in or out.
 */
package customviews.listeners

enum class TransitionDirection {
    IN,
    OUT,
}
