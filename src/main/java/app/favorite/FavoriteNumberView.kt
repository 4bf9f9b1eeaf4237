package app.favorite

import app.list.ItemActions
import app.mvp.base.PaymentPresenter
import contact.ContactInfo

/**
 * Adds favorite removal to the payment presenter; position is the list row.
 */
interface FavoriteNumberView<V : ItemActions> : PaymentPresenter<V> {

    fun removeNumber(userPhoneNumber: ContactInfo, position: Int)

    // The names the numbers screen calls these by.

    fun attach(view: V) = attachView(view)

    fun detach() = detachView()

    /** Loads the saved and the recently used numbers. */
    fun loadData()

    /** Deletes a saved number on the server ([selectPhoneNumber]). */
    fun deleteSavedNumber(userPhoneNumber: ContactInfo, position: Int) = selectPhoneNumber(userPhoneNumber, position)

    /** Forgets a recently used number ([removeNumber]). */
    fun deleteRecentNumber(userPhoneNumber: ContactInfo, position: Int) = removeNumber(userPhoneNumber, position)
}
