/*
 * Base RecyclerView holder whose subclasses show one CheckoutItem subtype through bind.
 */
package app.shop.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<DATA : CheckoutItem, UI : View>(val viewItem: View) :
    RecyclerView.ViewHolder(viewItem) {
    abstract fun bind(data: DATA)
}
