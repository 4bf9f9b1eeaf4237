/*
 * Renders one product field as a title over a vertical list of checkboxes, one for each option.
 * Toggling a box stores the new state on that option object, then calls the listener with the
 * whole field rather than the single option.
 */
package app.shop.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.dp
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.ui.shop.adapter.CheckListView
import kp.onCheckedChange
import app.inquiry.LayoutParamsBuilder

class CheckListViewHolder(
    private val mItem: CheckListView,
    private val onItemCheckListener: (Product.ProductField) -> Unit
) : FieldViewHolder(mItem) {
    override fun bind(
        requiredField: Product.ProductField,
        position: Int
    ) {
        // A null title leaves the text unchanged, so a recycled holder can still show the title of
        // the field it showed before.
        requiredField.title?.let { mItem.tvTitle.text = it }
        mItem.rv.layoutManager = LinearLayoutManager(mItem.context, RecyclerView.VERTICAL, false)
        // A new adapter is built on every bind; its callback ignores the option it receives and
        // passes requiredField, whose options list already holds the change.
        mItem.rv.adapter = CheckBoxAdapter(requiredField.options, onItemCheckListener = { _ -> onItemCheckListener(requiredField) })
    }

    class CheckBoxAdapter(
        private val mList: List<ir.mimelin.android.data.model.api.shop.Product.ProductOption>,
        private val onItemCheckListener: (ir.mimelin.android.data.model.api.shop.Product.ProductOption) -> Unit
    ) : RecyclerView.Adapter<CheckBoxAdapter.CheckBoxViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckBoxViewHolder {
            val view = CheckBox(parent.context)
            return CheckBoxViewHolder(view, onItemCheckListener)
        }

        override fun onBindViewHolder(holder: CheckBoxViewHolder, position: Int) {
            holder.onBind(mList[position])
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        class CheckBoxViewHolder(
            private val mItem: CheckBox,
            private val onItemCheckListener: (ir.mimelin.android.data.model.api.shop.Product.ProductOption) -> Unit
        ) : RecyclerView.ViewHolder(mItem) {

            fun onBind(item: ir.mimelin.android.data.model.api.shop.Product.ProductOption) {
                mItem.layoutParams =
                    LayoutParamsBuilder.linearParamsWithMarginsGravity(
                        LayoutParamsBuilder.matchParent,
                        LayoutParamsBuilder.wrapContent,
                        Gravity.RIGHT,
                        rightMargin = 16f,
                    )
                mItem.setPadding(dp(8), dp(8), dp(8), dp(8))
                mItem.text = item.title
                // The old listener is cleared first, so setting isChecked for the new option does
                // not fire a change for the option this recycled box showed before.
                mItem.setOnCheckedChangeListener(null)
                // A null isSelected counts as unchecked.
                mItem.isChecked = item.isSelected == true
                // The option object is changed in place, so the state survives rebinding as long
                // as the same options list is kept.
                mItem.onCheckedChange { buttonView, isChecked ->
                    item.isSelected = isChecked
                    onItemCheckListener(item)
                }
            }
        }
    }
}
