package app.favorite

import app.list.ItemActions
import app.mvp.base.PaymentPresenter
import contact.ContactInfo

/**
 * Adds favorite removal to the payment presenter; position is the list row.
 */
interface FavoriteNumberView<in V:ItemActions> : PaymentPresenter<V> {

    fun removeNumber(userPhoneNumber: ContactInfo, position: Int)
}
