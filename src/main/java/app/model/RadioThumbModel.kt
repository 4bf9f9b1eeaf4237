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

    companion object
}
