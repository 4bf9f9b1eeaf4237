/*
 * Declares the UI contract for a view that shows a list of InfoItem entries.
 */
package app.shop.ui

import java.util.ArrayList
import splitties.views.dsl.core.Ui

interface CartItemsView : Ui {
    fun setItems(dataList: ArrayList<InfoItem>)
}
