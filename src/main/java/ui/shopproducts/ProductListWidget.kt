/*
 * Builds a right-to-left section with a header from createListSectionView above a horizontal
 * RecyclerView of products. setValue hides the section when the list is empty. Otherwise it copies
 * the header colors onto every product, hands the list to ProductAdapter and updates the header,
 * whose more action calls onMoreClickListener with the query, title and colors.
 */
package ui.shopproducts

import analytics.setVisibleIf
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.listing.createListSectionView
import dimensions.dp
import ir.mimelin.android.data.model.api.shop.Product
import shop.dto.ProductCategory
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView

internal class ProductListWidget(
    private val productType: ProductCategory,
    override val ctx: Context,
    onProductClickListener: (product: Product) -> Unit,
    private val onMoreClickListener: (query: String, title: String, primaryColor: Int?, primaryColorDark: Int?) -> Unit,
    onCartNumberChangeListener: (productCode: String, increase: Boolean) -> Unit) : ProductListView {

    private val adapter = ProductAdapter(productType, ctx, onProductClickListener, onCartNumberChangeListener)

    private val recyclerView = ctx.recyclerView {
        layoutManager = LinearLayoutManager(null, LinearLayoutManager.HORIZONTAL, false)
        // With clipToPadding off, the 8dp side padding shows as a gap at both ends while items
        // still scroll under it.
        clipToPadding = false
        setPadding(dp(8), paddingTop, dp(8), paddingBottom)
    }

    private val binding = ctx.createListSectionView(productType)

    override val root = frameLayout {
        // The list inherits this right-to-left direction, so its first item sits at the right
        // edge.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        add(verticalLayout {
            add(binding.root, lParams(matchParent, wrapContent) {
                leftMargin = dp(16)
                rightMargin = dp(16)
            })
            add(recyclerView, lParams(matchParent, wrapContent) {
                topMargin = dp(10)
            })
            recyclerView.adapter = adapter
        }, lParams(matchParent, wrapContent))
    }

    override fun setValue(products: List<Product>, title: String, primaryColor: Int?, primaryColorDark: Int?, hasMore: Boolean, query: String, isLoading: Boolean) {

        // Visibility is set before the early return, so an empty list hides the whole section.
        root.setVisibleIf(products.isNotEmpty())

        if (products.isEmpty()) {
            return
        }
        products.forEach {
            // The products are changed in place, so the caller's Product objects keep these colors
            // afterwards.
            it.primaryColor = primaryColor
            it.primaryDarkColor = primaryColorDark
        }
        adapter.submitProducts(products)

        binding.setValues(title, hasMore, primaryColor, isLoading) {
            onMoreClickListener(query, title, primaryColor, primaryColorDark)
        }
    }
}
