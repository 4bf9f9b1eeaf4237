/*
 * Describes a store section UI with a search field, title, price chip group, filter and submit
 * buttons and a product list, which bindStore fills from a Store. The companion lets callers build
 * an implementation either as StoreSectionView(context, ...) through invoke or through create;
 * both return a StoreSectionViewImpl given the same three callbacks.
 */
package app.shop.ui

import android.content.Context
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.PriceChipGroup
import splitties.views.dsl.core.Ui
import ui.shopproducts.ProductListView

 interface StoreSectionView : Ui {
    val searchInput: CustomEditText
    val titleView: TextView
    val chipGroup: PriceChipGroup
    /**
     * Alias that reads chipGroup on each access, so both names always give the same group.
     */
    val priceChipGroup: PriceChipGroup get() = chipGroup
    val filterButton: MaterialButton
    val submitButton: MaterialButton
    val productList: ProductListView
    /**
     * Alias that reads productList on each access, so both names give the same list.
     */
    val storeAdapter: ProductListView get() = productList
    fun bindStore(data: Store)
    companion object {
        // The invoke operator lets callers write StoreSectionView(context, ...) as if calling a
        // constructor on the interface.
        operator fun invoke(
                context: Context,
                onProductClickListener: (product: Product) -> Unit,
                onMoreClickListener: (marketId: String, marketName: String, typeId: Int, ids: Int) -> Unit,
                onCartNumberChangeListener: (productId: String, add: Boolean) -> Unit
        ): StoreSectionView =
                StoreSectionViewImpl(context, onProductClickListener, onMoreClickListener, onCartNumberChangeListener)

        /** The factory as ProductListFactory names it: [create] builds like [invoke]. */
        val FACTORY get() = this

        // Delegates to invoke, so the implementation class is chosen in one place only.
        fun create(
                context: Context,
                onProductClickListener: (product: Product) -> Unit,
                onMoreClickListener: (marketId: String, marketName: String, typeId: Int, ids: Int) -> Unit,
                onCartNumberChangeListener: (productId: String, add: Boolean) -> Unit
        ): StoreSectionView = invoke(context, onProductClickListener, onMoreClickListener, onCartNumberChangeListener)
    }
}
