/*
 * Lets any Context build a StoreSectionView by passing itself and the three product, more and
 * cart-count callbacks straight to StoreSectionView.FACTORY.create.
 */
package app.shop.ui

import android.content.Context
import ir.mimelin.android.data.model.api.shop.Product

fun Context.createProductList(
    onProductClickListener: (item: Product) -> Unit,
    onMoreClickListener: (sectionID: String, subsectionID: String, pageSize: Int, sectionIndex: Int) -> Unit,
    onCartNumberChangeListener: (productID: String, inc: Boolean) -> Unit
): StoreSectionView = StoreSectionView.FACTORY.create(
    this,
    onProductClickListener,
    onMoreClickListener,
    onCartNumberChangeListener
)
