package recycler

import app.wallet.item.ListItem

/** A row of the my-cars list. */
sealed class CarListItem {
    /** A saved plate, vehicle card or driving licence. */
    class SavedCar(val item: ListItem) : CarListItem()
}
