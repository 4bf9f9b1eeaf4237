package app.comments.ui

import ir.mimelin.android.ui.shop.comments.my_comments.MyCommentsItemModels
import splitties.views.dsl.core.Ui

/**
 * A view bound to one item model type, with its root taken from Ui.
 */
interface ItemUi<DATA : MyCommentsItemModels> : Ui {

    // Items without content ignore the bound data
    fun bind(data: DATA) {
    }

}
