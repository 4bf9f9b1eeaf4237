package insurance

import model.ValueItem

/** Told when a third-party offer is picked from the list. */
interface OfferSelectListener {
    fun onOfferClicked(offer: ValueItem)
}
