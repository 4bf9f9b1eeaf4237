package app.shop.ui

import splitties.views.dsl.core.Ui

/**
 * One title / value row of an invoice or payment summary ([InfoRow]).
 */
interface RowContract : Ui {
    /**
     * [hasLongInfoValue] puts the value on its own line below the title; [isPriceFormat] formats
     * it as a price.
     */
    fun bindRow(title: Int, value: String?, hasLongInfoValue: Boolean, isPriceFormat: Boolean)

    /** Colour resources of the title, the value and the long value; null keeps the default. */
    fun setColors(colorTitleRes: Int?, colorValueRes: Int?, colorLongValueRes: Int?)

    fun setDefaultCheckoutPaymentValueStyling(textTitle: Int?, textColorTitle: Int?, textColorValue: Int?) =
        setColors(textTitle, textColorTitle, textColorValue)

    fun settCheckoutPaymentInfoPriceItem(title: Int, value: String?, valueType: Boolean, numberAnimation: Boolean) =
        bindRow(title, value, valueType, numberAnimation)
}

/** The invoice row as the product list's rows know it. */
typealias ProductRowView = RowContract
