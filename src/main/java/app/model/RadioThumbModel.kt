package app.model

import java.io.Serializable

data class RadioThumbModel(
    var displayText: String = "",
    var displayPrice: String = "",
    var serverValue: String = "",
    var title: String = "",
    var subTitle: String = "",
    var bgColorRes: Int = 0,
    var checked: Boolean = false,
    var radioType: Int = 1,
    var id: Int = 0,
    var isLoading: Boolean = true
) : Serializable {
    /**
     * Integer division drops the last digit, so "12345" gives "1234"; the empty default throws
     * NumberFormatException.
     */
    fun getPriceValue(): String = (serverValue.toInt() / 10).toString()

    /**
     * A chip of the top-up page: [key] is its label, [price] the amount shown, [type] the value
     * sent (a charge type or a rial price), [viewType] the chip kind (1 charge type, 2 price).
     */
    constructor(key: String, price: String = "", type: String? = "", isSelected: Boolean = false, viewType: Int) :
        this(displayText = key, displayPrice = price, serverValue = type.orEmpty(), checked = isSelected, radioType = viewType)

    companion object
}
