/*
 * Shows the shop list's no-products state: an EmptyStateView centred with an 80 dp top margin, the
 * item's logo when an item is given, and a fixed description text.
 */
package app.shop.adapter

import app.shop.adapter.ShopListItem as ListItemTypes

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import layout.LayoutSizes
import ir.mimelin.android.widget.EmptyStateView

class EmptyStateHolder(val mItem: EmptyStateView) : ShopItemViewHolder<ListItemTypes.IconItem>(mItem) {

    override fun bind(item: ListItemTypes.IconItem?, position: Int) {
        mItem.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        // The cast holds because fresh FrameLayout params were just assigned; the edited params
        // are set again so the view picks up the margin and gravity.
        val params = mItem.layoutParams as FrameLayout.LayoutParams
        val context = mItem.context
        // 80 dp in pixels, for example 220 px at density 2.75.
        val topMargin = (80 * context.resources.displayMetrics.density).toInt()
        LayoutSizes.setTopMargin(params, topMargin)
        params.gravity = Gravity.CENTER
        mItem.layoutParams = params
        item?.let {
            mItem.setLogo(it.drawableRes)
        }
        mItem.setDescription("محصولی یافت نشد!")
    }

}
