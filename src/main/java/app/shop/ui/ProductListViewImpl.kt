/*
 * Shows a vertical, left-to-right list of InfoItem rows, rebuilding every child on each setItems
 * call. Each item gets a fresh view from ctx.createFactory(), which is styled and filled from the
 * item's fields and then appended at full width.
 */
package app.shop.ui

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import splitties.views.dsl.core.linearLayout


class ProductListViewImpl(override val ctx: Context) : CartItemsView {



    override val root: LinearLayout
    private var itemsContainer: LinearLayout

    init {
        root = linearLayout {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // The container is the root itself, so removeAllViews clears everything the root holds.
        itemsContainer = root
    }

    /**
     * Rows follow dataList order, and an empty list leaves the container empty.
     */
    override fun setItems(dataList: ArrayList<InfoItem>) {
        itemsContainer.removeAllViews()

        dataList.forEachIndexed { position, data ->
            val view = ctx.createFactory().apply {

                setDefaultCheckoutPaymentValueStyling(
                    textTitle = data.titleColorRes,
                    textColorTitle = data.valueTitleRes,
                    textColorValue = data.valueTitleRes
                )
                settCheckoutPaymentInfoPriceItem(
                    title = data.titleRes,
                    value = data.value,
                    valueType = data.hasLongInfoValue,
                    numberAnimation = data.isPriceFormat
                )
            }

            itemsContainer.addView(view.root, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))
        }
    }
}
