/*
 * Row models for an order checkout list. Each variant passes a distinct view type from 0 to 6 to
 * the base class, and an adapter can use that value to choose a layout.
 */
package app.shop.adapter

import app.shop.ui.InfoItem
import shop.dto.PurchaseOrderDetailsResponse

sealed class CheckoutItem(
    val viewType: Int
) {
    class SpaceItem(
        val space: Int
    ) : CheckoutItem(viewType = viewType) {
        companion object {
            const val viewType = 4
        }
    }

    /**
     * A singleton with the literal 3 and no companion constant, so callers compare against
     * DividerItem.viewType.
     */
    object DividerItem : CheckoutItem(viewType = 3)

    class TitleItem(
        val title: Int,
        val titleIcon: Int,
        val iconColorRes: Int
    ) : CheckoutItem(viewType = viewType) {
        companion object {
            const val viewType = 2
        }
    }

    class ProductsListItem(val data: ArrayList<InfoItem>) : CheckoutItem(viewType = viewType) {
        companion object {
            const val viewType = 1
        }
    }

    class PaymentResultItem(
        val title: Int,
        val icon: Int,
        val isSuccessfulPayment: Boolean
    ) : CheckoutItem(viewType = viewType) {
        companion object {
            const val viewType = 6
        }
    }

    class ReceiptItem(val data: PurchaseOrderDetailsResponse.PaymentDetails) :
        CheckoutItem(viewType = viewType) {
        companion object {
            const val viewType = 5
        }
    }

    class CheckoutProductItem(
        val data: PurchaseOrderDetailsResponse.ProductItem,
        val isLastProduct: Boolean
    ) : CheckoutItem(viewType = viewType) {
        companion object {
            const val viewType = 0
        }
    }
}
