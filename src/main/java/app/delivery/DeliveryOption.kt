/*
 * Declares a selectable delivery choice that has a price, an icon and details, optional hour
 * picking and an optional extra-info line.
 */
package app.delivery

import androidx.annotation.DrawableRes
import oq.a_2

internal interface DeliveryOption : a_2 {
    val selectedHour: String?
    var isSelected: Boolean

    fun setDetails(title: String, price: Int, @DrawableRes icon: Int)
    fun selectHour(hourTitle: String?)
    fun setPrice(price: Long)
    fun setSelectionListener(listener: ((Boolean) -> Unit)?)
    fun setExtraInfo(deliveryExtraInfo: String?)
}
