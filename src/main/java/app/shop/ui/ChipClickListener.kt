package app.shop.ui

interface ChipClickListener {
    /**
     * withHand is true whenever callers leave it out.
     */
    fun onChipClickListener(tag: String, withHand: Boolean = true) = onChipClick(tag, withHand)

    /** A chip was chosen; [withHand] is false when the screen chose it. */
    fun onChipClick(tag: String, withHand: Boolean = true)

    /** The chip at [position] was chosen. */
    fun onPositionSelected(position: Int, withHand: Boolean) {}
}
