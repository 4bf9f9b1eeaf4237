/*
 * Shows a products title item as an 18 sp line of text in the app typeface, right aligned across
 * the full width with a 16f margin as newFrameParams takes it; a null item leaves the text empty.
 */
package app.shop.adapter

import app.shop.adapter.ShopListItem as ListItemTypes

import android.view.Gravity
import android.widget.TextView
import analytics.FontUtils
import app.inquiry.LayoutParamsBuilder.matchParent
import app.inquiry.LayoutParamsBuilder.newFrameParams
import app.inquiry.LayoutParamsBuilder.wrapContent

class TextHolder(val textView: TextView) : ShopItemViewHolder<ListItemTypes.ProductsTitleItem>(textView) {

    override fun bind(item: ListItemTypes.ProductsTitleItem?, position: Int) {
        textView.textSize = 18f
        val context = textView.context
        textView.typeface = FontUtils.getTypeface(context)
        textView.text = item?.text
        textView.layoutParams =
            newFrameParams(matchParent, wrapContent, Gravity.RIGHT, 16f)
    }

}
