/*
 * Payment view callbacks for loaded saved and recent contact lists, plus row delete and select by
 * position.
 */
package app.list

import contact.ContactInfo
import ui.payment.PaymentView

interface ItemActions : PaymentView {
    fun onListsLoaded(
        savedItems: ArrayList<ContactInfo>,
        recentlyItems: ArrayList<ContactInfo>,
        phone: String
    )

    fun onDelete(position: Int)
    fun onSelect(position: Int)
}
