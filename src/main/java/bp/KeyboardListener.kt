package bp

/** Told when the soft keyboard opens or closes. */
interface KeyboardListener {
    fun onKeyboardStateChanged(isVisible: Boolean)
}
