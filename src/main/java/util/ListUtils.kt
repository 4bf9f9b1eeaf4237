package util

/** List helpers of the showcase adapter. */
object ListUtils {
    fun <T> clear(list: MutableList<T>) = list.clear()
}
