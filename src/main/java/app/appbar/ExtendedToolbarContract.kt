package app.appbar

import splitties.views.dsl.core.Ui

interface ExtendedToolbarContract : Ui {
    fun setProfit(
        profit: Long,
        isGeneral: Boolean = false,
        isCountBased: Boolean = false,
        baseRial: Int = 0
    )

    fun setOnSearchStateListener(listener: (isActive: Boolean) -> Unit)

    /**
     * Only value is required; endListener defaults to a no-op and resetChart to false.
     */
    fun setIsExtended(
        value: Boolean,
        endListener: () -> Unit = {},
        resetChart: Boolean = false
    )

    /**
     * The car services' form: shows [value] as the profit when [visible]; a limited profit
     * ([isUnlimited] false) is paid at most [maxQuantity] times.
     */
    fun setProfit(value: Long, visible: Boolean, maxQuantity: Int, isUnlimited: Boolean) =
        setProfit(if (visible) value else 0L, isGeneral = false, isCountBased = !isUnlimited, baseRial = maxQuantity)

    fun setMarkUpKey(markUpKey: String?)
    fun setSearchVisible(isShow: Boolean)

    /** Extends the badge while the list scrolls back up ([setIsExtended]). */
    fun setScrollState(isScrollingUp: Boolean) = setIsExtended(isScrollingUp)

    /** Shows [value] as the profit ([setProfit]). */
    fun setValue(value: Long) = setProfit(value)
}
