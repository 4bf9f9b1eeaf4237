/*
 * Gap rows: one sized from a form field's height in dp, the other from a shop list item's count.
 */
package app.shop.adapter

import android.view.View
import android.view.ViewGroup
import analytics.dpToPx
import ir.mimelin.android.data.model.api.shop.Product.ProductField
import org.jetbrains.anko.matchParent

class SpaceViewHolder(view: View) : FieldViewHolder(view) {
    /**
     * A field with no height gets 24 dp, converted to pixels by dpToPx, and the width fills the
     * parent.
     */
    override fun bind(requiredField: ProductField, position: Int) {
        itemView.layoutParams = ViewGroup.LayoutParams(
            matchParent,
            dpToPx(requiredField.height ?: 24f)
        )
    }
}

/** The blank gap row of the shop lists, [ShopListItem.CountItem.count] pixels high. */
class CountSpaceViewHolder(private val view: View) : ShopItemViewHolder<ShopListItem.CountItem>(view) {
    override fun bind(
        item: ShopListItem.CountItem?,
        position: Int
    ) {
        // A null item sets the layout params to null rather than a default size.
        view.layoutParams =
            item?.let { ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it.count) }
    }

}
