package adapters

import app.wallet.item.ListItem

/** A row of the saved items lists. */
sealed class CarListItem {
    /** A saved bill row. */
    class BillItem(val listItem: ListItem) : CarListItem()
}
