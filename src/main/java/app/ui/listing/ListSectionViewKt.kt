/*
 * Creates the list-section header for a product category, returning it as a ListSectionView.
 */
package app.ui.listing

import android.content.Context
import shop.dto.ProductCategory

fun Context.createListSectionView(productType: ProductCategory) : ListSectionView {
    return ListSectionViewImpl(this, productType)
}
