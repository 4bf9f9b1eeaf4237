package app.navigation.args

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import analytics.ShopAnalytics
import specification.ListItem
import specification.ListItem.ShowAllItem
import specification.ListItem.ShowLessItem
import specification.SpecificationAdapter
import specification.ListItem.SpecificationItem
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Specification
import kotlinx.coroutines.CoroutineScope
import ui.shopproducts.ProductListView
import shop.dto.RateAndComment

class ProductUiImpl(context: Context, onProductClickListener: (Product) -> Unit, onMoreClickListener: (String, String, Int, Int) -> Unit) :
        BaseViewImpl(), ProductUi {

    private val onProductClickListener = onProductClickListener
    private val onMoreClickListener = onMoreClickListener
    override val viewBinding: ProductListView = ProductListView(context)
    override val viewRoot: View = viewBinding.root

    private var onRetryListener: (() -> Unit)? = null
    private var onSpecificationSelectedListener: ((chosenSpecifications: Array<Specification>) -> Unit)? = null
    private var onSpecificationsClickListener: (() -> Unit)? = null
    private var onCategoryClickListener: ((category: String) -> Unit)? = null
    private var onColorClickListener: ((selectedColor: String) -> Unit)? = null
    private var onFavoriteClickListener: ((product: String, flag: Boolean) -> Unit)? = null

    private lateinit var specificationListAdapter: SpecificationAdapter
    private lateinit var specificationsList: RecyclerView

    override fun addToCart(product: Product, cartProductColorId: String) {
        // Calls made before the specification adapter exists are ignored. A null warehouseId
        // throws at the !!. Quantity is always 1, and position is the pager's current page.
        if (this::specificationListAdapter.isInitialized) {
            specificationListAdapter.addToCart(warehouseId = product.warehouseId!!, qty = 1, position = viewBinding.productMainImagePager.currentItem)
        }
    }

    override fun updateCartBadge(number: Int, isLoading: Boolean) {
    }

    override fun getBinding(): ProductListView {
        return viewBinding
    }

    override fun setOnSpecificationsClickListener(listener: () -> Unit) {
        onSpecificationsClickListener = listener
    }

    override fun setOnFavoriteClickListener(listener: (String, Boolean) -> Unit) {
        onFavoriteClickListener = listener
    }

    override fun hideProgress() {
        viewBinding.loader.root.fadeOutView()
    }

    override fun setOnColorClickListener(listener: (selectedColor: String) -> Unit) {
        onColorClickListener = listener
    }

    override fun showProgress() {
        viewBinding.loader.root.fadeInView()
    }

    override fun setOnElementsLoadedListener(listener: (List<Element>, Int) -> Unit) {
        // Each call builds and installs a new adapter, replacing any earlier one. The listener
        // gets the loaded elements plus the pager page current at callback time.
        var listAdapter = createElementsListAdapter(viewBinding.productMainElementsListview) { listener(it, viewBinding.productMainImagePager.currentItem) } as ElementAdapter
        viewBinding.productMainElementsListview.adapter = listAdapter
        // The elements list does not take part in nested scrolling with its parent.
        viewBinding.productMainElementsListview.isNestedScrollingEnabled = false
    }

    override fun setOnCategoryClickListener(listener: (category: String) -> Unit) {
        onCategoryClickListener = listener
    }

    override fun hideMessage() {
        // Dismisses the snackbar attached to the loader's scroll container.
        viewBinding.loader.scrollContainer.snackBar().dismiss()
    }

    override fun setOnRetryListener(listener: () -> Unit) {
        onRetryListener = listener
    }

    override fun setOnSpecificationSelectedListener(listener: (chosenSpecifications: Array<Specification>) -> Unit) {
        onSpecificationSelectedListener = listener
    }

    /**
     * Ignores its input, so a required (String) -> Unit callback can be passed with no effect.
     */
    object NoopStringConsumer : (String) -> Unit {
        override fun invoke(value: String) {

        }
    }

    object NoopProductIdFlagConsumer : (String, Boolean) -> Unit {
        override fun invoke(productId: String, isLoading: Boolean) {

        }
    }

    object NoopItemConsumer : (RateAndComment) -> Unit {
        override fun invoke(item: RateAndComment) {

        }
    }

    // Toggles the specification list between its first eight rows and all rows
    class SpecificationListUpdater(private val product: Product, private val ui: ProductUiImpl) : (ListItem<*>) -> Unit {
        /**
         * Only the two toggle rows change the list. The submit is skipped when the list's adapter
         * is not a SpecificationAdapter.
         */
        override fun invoke(model: ListItem<*>) {
            if (model == ShowAllItem) {
                val newList = ArrayList<ListItem<*>>().also {
                    // Tapping ShowAllItem yields the first eight specifications, then
                    // ShowLessItem. subList throws IndexOutOfBoundsException when fewer than eight
                    // exist.
                    it.addAll(product.specifications.subList(0, 8).map { SpecificationItem(it) })
                    it.add(ShowLessItem)
                }
                (ui.specificationsList.adapter as? SpecificationAdapter)?.submit(newList)
            } else if (model == ShowLessItem) {
                // Tapping ShowLessItem yields every specification, then ShowAllItem, so each tap
                // swaps the trailing toggle row.
                val newList = ArrayList<ListItem<*>>().also {
                    it.addAll(product.specifications.map { SpecificationItem(it) })
                    it.add(ShowAllItem)
                }
                (ui.specificationsList.adapter as? SpecificationAdapter)?.submit(newList)
            } else if (model is SpecificationItem) {
                // Specification rows need no action
            }
        }
    }

    class ProductAddToCartCallback(private val product: Product) : (Boolean) -> Unit {
        override fun invoke(isAdded: Boolean) {
            // The analytics event is recorded only when the add succeeded. A false result does
            // nothing.
            if (isAdded) {
                ShopAnalytics.instance.trackIncomeButtonClick(product)
            }
        }
    }

    /**
     * A suspend block that completes immediately when launched.
     */
    private val emptyProductDataBlock: suspend CoroutineScope.() -> Unit = { }

    object NoopElementConsumer : (Element) -> Unit {
        override fun invoke(element: Element) {

        }
    }
}
