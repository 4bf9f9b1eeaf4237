package app.shop.ui

interface ChipClickListener {
    /**
     * withHand is true whenever callers leave it out.
     */
    fun onChipClickListener(tag: String, withHand: Boolean = true)
}
