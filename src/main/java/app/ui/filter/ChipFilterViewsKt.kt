/*
 * Context extensions that build the purchase item view and the chip filter view, returning them
 * only as their PurchaseItemView and ChipFilterView interface types.
 */
package app.ui.filter

import android.content.Context
import app.insurance.fire.PrivoTraOfferResponse

fun Context.createPurchaseItemView(
    purchaseClickListener: (item: PrivoTraOfferResponse.InsuranceOfferItem) -> Unit
): PurchaseItemView =
    PurchaseItemViewImpl(this, purchaseClickListener)

fun Context.createChipFilterView(
    selectChipFilterListener: (selectedTags: List<String>) -> Unit,
    purchaseClickListener: (item: PrivoTraOfferResponse.InsuranceOfferItem) -> Unit
): ChipFilterView = ChipFilterLayout(this, selectChipFilterListener, purchaseClickListener)
