/*
 * Declares the contract for a product detail screen. Callers register listeners for specification,
 * colour, store, buy, continue, retry and favourite actions. They push a product in through
 * addToCart and drive the cart count and the loading indicator.
 */
package app.navigation.args

import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Specification
import android.content.Context
import views.BaseView
import ui.shopproducts.ProductListView

interface ProductUi : BaseView {
    fun setOnSpecificationsClickListener(listener: () -> Unit)
    fun setOnCategoryClickListener(listener: (String) -> Unit)
    fun setOnColorClickListener(listener: (String) -> Unit)
    fun setOnSpecificationSelectedListener(listener: (Array<Specification>) -> Unit)
    fun setOnElementsLoadedListener(listener: (List<Element>, Int) -> Unit)
    fun setOnRetryListener(listener: () -> Unit)
    fun setOnFavoriteClickListener(listener: (String, Boolean) -> Unit)
    fun updateCartBadge(number: Int, isLoading: Boolean)
    fun addToCart(product: Product, cartProductColorId: String?)
    fun getBinding(): ProductListView
    fun showProgress()
    fun hideProgress()

    /** Called with the gallery's slides and the tapped position. */
    var slidesListener: ((List<Element>, Int) -> Unit)?
    var onColorSelected: (String) -> Unit
    val recyclerViewProducts: ProductListView
    fun setProductNumber(number: Int, isLoading: Boolean)
    fun setOnBuyClickListener(onClickListener: (String?, Boolean) -> Unit)
    fun setOnContinueListener(onContinueListener: () -> Unit)
    fun setOnStoreClickListener(onStoreClickListener: (String) -> Unit)
    fun hideLoading()
    fun showLoading()
    /**
     * Kotlin tells the two setOnSpecificationsClickListener overloads apart by the listener's
     * function type. This one is handed an array of specifications.
     */
    fun setOnSpecificationsClickListener(listener: (Array<Specification>) -> Unit)
}

/**
 * Returns a ProductUiImpl built on this Context. The caller gets a fully constructed view tree
 * that stays empty until addToCart is called.
 */
fun Context.createProductUi(onProductClickListener: (Product) -> Unit, onMoreClickListener: (title: String, brand: String, category: Int?, color: Int?) -> Unit): ProductUi {
    return ProductUiImpl(this, onProductClickListener, onMoreClickListener)
}
