/*
 * Holds one invoice read from JSON by Gson and turns its raw timestamp and amounts into display
 * values: a reformatted date and one spannable text per amount, also returned by the get-prefixed
 * functions.
 */
package app.insurance

import analytics.toSpannable
import com.google.gson.annotations.SerializedName
import dq.AppSettings
import dq.DateFormatter
import java.text.SimpleDateFormat
import jc.BaseModel

data class Invoice(
    @SerializedName("date") private val date: String? = null,
    @SerializedName("preTaxPrice") private val preTaxPrice: Int? = null,
    @SerializedName("totalPrice") private val totalPrice: Int? = null,
    @SerializedName("price") private val price: Int? = null,
    @SerializedName("discount") private val discount: Float? = null,
    @SerializedName("taxCost") private val taxCost: Int? = null,
    @SerializedName("paidAmount") private val paidAmount: Int? = null,
    @SerializedName("payableAmount") private val payableAmount: Int? = null,
    @SerializedName("deliveryCost") private val deliveryCost: Int? = null
    ) : BaseModel() {
    // Drops the fractional seconds before parsing; any failure yields null.
    val formatDate: String?
        get() = try {
            // A date with no '.' makes indexOf return -1, so substring throws and the catch
            // returns null; a null date skips the chain and yields null.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date?.substring(0,date.indexOf('.')))?.let {
                // Wraps the parsed epoch milliseconds in AppSettings and formats them with the
                // pattern "j F g:i".
                DateFormatter.format(AppSettings(it.time),"j F g:i")
            }

        } catch (e: Exception) {
            null
        }
    /**
     * Each text is null when its field is absent, else the number's plain toString, so a discount
     * of 10 shows as "10.0".
     */
    val deliveryCostText get() = deliveryCost?.toString()?.toSpannable()
    val discountText get() = discount?.toString()?.toSpannable()
    val payableAmountText get() = payableAmount?.toString()?.toSpannable()
    val priceText get() = price?.toString()?.toSpannable()
    val taxCostText get() = taxCost?.toString()?.toSpannable()
    val totalPriceText get() = totalPrice?.toString()?.toSpannable()

    // The same texts under the names the finalize layout's binding reads them by.
    fun getPrice() = priceText
    fun getPayableAmount() = payableAmountText
    fun getTaxCost() = taxCostText
    fun getTotalPrice() = totalPriceText
    fun getDeliveryCost() = deliveryCostText
    fun getDiscount() = discountText
}
