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

    fun setMarkUpKey(markUpKey: String)
    fun setSearchVisible(isShow: Boolean)
}
