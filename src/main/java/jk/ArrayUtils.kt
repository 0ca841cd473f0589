package jk

/** Array helpers of the avatar tips screen. */
object ArrayUtils {
    fun <T> toList(array: Array<T>): List<T> = array.toList()
}
