/*
 * Shows a scrolling showcase of product sections, turning each section into its own kind of row
 * such as a banner, a slider, a product row, a store grid or a category list. Sections come in
 * through setItems, submitItems or replaceItems, which keep only sections with content and then
 * redraw the whole list. getItemViewType picks a ShowcaseItemType for each position, and
 * onCreateViewHolder builds the matching view, sizes it and connects the click callbacks passed to
 * the constructor. When no sections are held, a single placeholder row is shown instead; it is a
 * loading spinner or an empty-state view depending on emptyState.
 */
package app.showcase

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.categories.CategoryListPresenter
import app.ui.categories.createCategoryListView
import app.ui.holder.BindingViewHolder
import app.ui.layout.EmptyItemHolder
import app.ui.layout.ResizableItemHolder
import app.ui.layout.createResizableView
import banner.BannerListHolder
import banner.SingleBannerHolder
import banner.createBannerGridView
import banner.createBannerView
import charity.CategoryCharityHolder
import charity.createCategoryCharity
import product.ProductSectionState.ProductSectionContent
import app.showcase.ShowcaseItemType
import dimens.toPx
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import loading.LoadingViewHolder
import loading.createLoadingUi
import productslider.ProductSliderHolder
import productslider.createProductSlider
import shop.dto.Category
import shop.dto.ProductCategory
import shopbrand.ShopBrandHolder
import shopbrand.createShopBrandView
import sizes.LayoutSizes
import slider.SliderHolder
import slider.createSlider
import store.list.StoreListPresenter
import store.list.create
import ui.shopproducts.ProductListPresenter
import ui.shopproducts.createProductList
import util.ListUtils
import view.BaseView

/**
 * The five-argument more-click callback gets a source string: store grids pass "shop" and product
 * rows pass "product", while the product slider and shop brand views receive the callback
 * unchanged and supply that argument themselves.
 */
@StabilityInferred(parameters = 0)
class ShowcaseAdapter(
    private var productType: ProductCategory,
    private val onCategoryClickListener: (Category) -> Unit,
    private val onElementClickListener: (Element) -> Unit,
    private val onProductClickListener: (Product) -> Unit,
    private val onMoreClickListener: (query: String, title: String, source: String, pageSize: Int?, token: Int?) -> Unit,
    private val onStoreClickListener: (Store) -> Unit,
    private val onCartNumberChangeListener: (productId: String, add: Boolean) -> Unit,
    private val onEndOfPageListener: () -> Unit
) : RecyclerView.Adapter<BindingViewHolder<BaseView>>() {

    /**
     * The form the shop showcase builds it in: a section's "more" opens that section, which is
     * handed on rebuilt from the query the row reports (as its id and query).
     */
    constructor(
        productType: ProductCategory,
        onCategoryClickListener: (Category) -> Unit,
        onElementClickListener: (Element) -> Unit,
        onProductClickListener: (Product) -> Unit,
        onSectionClickListener: (ProductSectionContent.ProductSection) -> Unit,
        onStoreClickListener: (Store) -> Unit,
        onCartNumberChangeListener: (productId: String, add: Boolean) -> Unit,
        onEndOfPageListener: () -> Unit,
    ) : this(
        productType, onCategoryClickListener, onElementClickListener, onProductClickListener,
        { query, _, _, _, _ -> onSectionClickListener(ProductSectionContent.ProductSection(id = query, query = query)) },
        onStoreClickListener, onCartNumberChangeListener, onEndOfPageListener,
    )

    /** The sections to show, under the name the shop showcase uses ([submitItems]). */
    fun setItems(items: List<ProductSectionContent.ProductSection>) = submitItems(items)

    /**
     * This is the only data the adapter reads. getItemCount, getItemViewType and onBindViewHolder
     * all treat an empty list as one placeholder row, not as zero rows.
     */
    private val showcaseItems = ArrayList<ProductSectionContent.ProductSection>()

    /**
     * This is read only while showcaseItems is empty, where it chooses EMPTY_STATE over LOADING.
     * Setting it does not notify the adapter, so the placeholder row changes only on a later
     * refresh, such as a call to submitItems.
     */
    var emptyState: Boolean = false

    /**
     * This works the same way as submitItems: the held list is fully replaced and the whole
     * RecyclerView is redrawn, with no diffing.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(items: List<ProductSectionContent.ProductSection>) {
        ListUtils.clear(showcaseItems)
        // A section is kept if any of its four lists is non-null and non-empty, or if its flag is
        // non-zero. For example, a section with null products, empty elements, null stores and
        // categories, and flag 0 is dropped, but the same section with flag 1 is kept.
        showcaseItems.addAll(items.filter {
            (!it.products.isNullOrEmpty() || !it.elements.isNullOrEmpty() || !it.stores.isNullOrEmpty() || !it.categories.isNullOrEmpty()
                    || it.flag != 0)
        })
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(items: List<ProductSectionContent.ProductSection>) {
        this.showcaseItems.clear()
        // This uses the same filter as replaceItems. If every section is filtered out, the list
        // ends up empty and the placeholder row appears.
        this.showcaseItems.addAll(items.filter {
            (!it.products.isNullOrEmpty() || !it.elements.isNullOrEmpty() || !it.stores.isNullOrEmpty() || !it.categories.isNullOrEmpty()
                    || it.flag != 0)
        })
        notifyDataSetChanged()
    }

    /**
     * This returns null only when nothing is held, so while the placeholder shows, getItem(0) is
     * null. On a non-empty list, an index outside its range still throws.
     */
    fun getItem(index: Int) = if (showcaseItems.isNotEmpty()) showcaseItems[index] else null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<BaseView> {
        // This turns the int from getItemViewType back into a ShowcaseItemType. The when has no
        // else branch, so every type must be handled.
        val itemType = ShowcaseItemType.fromViewType(viewType)
        return when (itemType) {
            ShowcaseItemType.BANNER -> {
                SingleBannerHolder(createBannerView(parent.context, onElementClickListener), productType)
            }

            ShowcaseItemType.BRAND_BANNERS -> {
                BannerListHolder(createBannerGridView(parent.context, onElementClickListener).apply {
                    root.layoutParams = ViewGroup.MarginLayoutParams(LayoutSizes.width(), LayoutSizes.height()).apply {
                        // This converts 12 dp to pixels using the screen density. At density 2.75
                        // it gives 33 px, because toInt truncates the value.
                        topMargin = (12 * root.context.resources.displayMetrics.density).toInt()
                    }
                })
            }

            ShowcaseItemType.SLIDER -> {
                SliderHolder(createSlider(parent.context, productType, onElementClickListener).apply {
                    root.layoutParams =
                        LinearLayout.LayoutParams(LayoutSizes.width(), LayoutSizes.height())
                            .apply {
                                topMargin = (12 * root.context.resources.displayMetrics.density).toInt()
                                // The bottom margin copies the top margin, giving equal spacing
                                // above and below the row.
                                bottomMargin = topMargin
                            }
                })
            }

            ShowcaseItemType.CATEGORY_SHOP -> {
                CategoryListPresenter(createCategoryListView(parent.context, productType, onCategoryClickListener).apply {
                    root.layoutParams =
                        RecyclerView.LayoutParams(LayoutSizes.width(), LayoutSizes.height()).apply {
                            // Category lists use a smaller spacing of 8 dp than the 12 dp used by
                            // most other rows.
                            topMargin = (8 * root.context.resources.displayMetrics.density).toInt()
                            bottomMargin = topMargin
                        }
                })
            }

            ShowcaseItemType.CATEGORY_BRAND -> {
                ResizableItemHolder(createResizableView(parent.context))
            }

            ShowcaseItemType.SHOP_GRID -> {
                // The store list's four-argument more-click callback is adapted to the adapter's
                // five-argument callback by inserting the source "shop".
                StoreListPresenter(create(
                    parent.context,
                    productType,
                    onStoreClickListener,
                    onMoreClick = { query, title, pageSize, token ->
                        onMoreClickListener(query, title, "shop", pageSize, token)
                    }
                ).apply {
                    root.layoutParams =
                        LinearLayout.LayoutParams(LayoutSizes.width(), LayoutSizes.height()).apply {
                            topMargin = (12 * root.context.resources.displayMetrics.density).toInt()
                            bottomMargin = topMargin
                        }
                })
            }

            ShowcaseItemType.PRODUCT_ROW -> {
                // This works like the store grid, but inserts the source "product". Cart changes
                // go straight to onCartNumberChangeListener.
                ProductListPresenter(createProductList(
                    parent.context,
                    productType,
                    onProductClickListener,
                    onMoreClick = { query, title, pageSize, token ->
                        onMoreClickListener(query, title, "product", pageSize, token)
                    },
                    onCartNumberChange = onCartNumberChangeListener
                ).apply {
                    root.layoutParams =
                        FrameLayout.LayoutParams(LayoutSizes.width(), LayoutSizes.height())
                            .apply {
                                // Here the toPx helper is used in place of the density arithmetic
                                // used by the other rows.
                                this.topMargin = toPx(12)
                                this.bottomMargin = this.topMargin
                            }
                })
            }

            ShowcaseItemType.PRODUCT_SLIDER -> {
                // The full five-argument callback is passed on, so the slider itself chooses the
                // source value it reports.
                ProductSliderHolder(createProductSlider(
                    parent.context,
                    productType,
                    onProductClickListener,
                    onMoreClick = onMoreClickListener
                ).apply {
                    root.layoutParams =
                        FrameLayout.LayoutParams(LayoutSizes.width(), LayoutSizes.height())
                            .apply {
                                topMargin = (12 * root.context.resources.displayMetrics.density).toInt()
                                bottomMargin = topMargin
                            }
                })
            }

            ShowcaseItemType.CATEGORY_CHARITY -> {
                CategoryCharityHolder(createCategoryCharity(
                    parent.context,
                    onClick = onCategoryClickListener
                ).apply {
                    // This changes the layout params already set by createCategoryCharity rather
                    // than making new ones. It requires those params to be non-null
                    // ViewGroup.MarginLayoutParams, because otherwise the cast throws.
                    root.layoutParams = (root.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        this.width = LayoutSizes.width()
                        this.height = LayoutSizes.height()
                        // The left and right margins are set here as well as the top and bottom
                        // ones, which makes this the only row inset on every side.
                        leftMargin = (ctx.resources.displayMetrics.density * 12).toInt()
                        rightMargin = leftMargin
                        topMargin = (12 * ctx.resources.displayMetrics.density).toInt()
                        bottomMargin = topMargin
                    }
                })
            }

            ShowcaseItemType.EMPTY -> {
                ResizableItemHolder(
                    createResizableView(parent.context).apply {
                        // LayoutSizes.width() is passed for both the width and the height.
                        root.layoutParams =
                            ViewGroup.LayoutParams(
                                LayoutSizes.width(),
                                LayoutSizes.width()
                            )
                    }
                )
            }

            ShowcaseItemType.LOADING -> {
                // This is the placeholder shown while no sections are held and emptyState is
                // false. It is created with its logo visible.
                LoadingViewHolder(createLoadingUi(parent.context, showLogo = true).apply {
                    this.root.layoutParams =
                        FrameLayout.LayoutParams(
                            LayoutSizes.width(),
                            LayoutSizes.width()
                        ).apply {
                            // Gravity only takes effect if the parent arranges its children by
                            // FrameLayout rules.
                            gravity = Gravity.CENTER
                        }
                })
            }

            ShowcaseItemType.SHOP_BRAND -> {
                ShopBrandHolder(
                    createShopBrandView(parent.context, onStoreClickListener, onMoreClickListener).apply {
                        root.layoutParams =
                            ViewGroup.MarginLayoutParams(
                                LayoutSizes.width(),
                                LayoutSizes.height()
                            ).apply {
                                topMargin = (12 * root.context.resources.displayMetrics.density).toInt()
                                bottomMargin = topMargin
                            }
                    })
            }

            // This is the placeholder shown when no sections are held and emptyState is true. Its
            // view is given the colour R.color.colorPrimary.
            ShowcaseItemType.EMPTY_STATE -> {
                EmptyItemHolder(
                    app.shop.create(
                        parent.context, "", ContextCompat.getColor(
                            parent.context, R.color.colorPrimary
                        )
                    )
                )
            }
        }
    }

    /**
     * With no sections this reports 1, not 0, so the placeholder row always has a slot. With 5
     * sections it reports 5.
     */
    override fun getItemCount(): Int = if (showcaseItems.isEmpty()) 1 else showcaseItems.size

    override fun onBindViewHolder(holder: BindingViewHolder<BaseView>, position: Int) {
        // The placeholder row is bound to a newly created default ProductSection at position 0, so
        // its holder never reads a real section.
        val item =
            if (showcaseItems.isEmpty()) ProductSectionContent.ProductSection() else showcaseItems[position]
        holder.bind(item, position)
        showcaseItems.size
    }

    override fun getItemViewType(position: Int): Int =
        if (showcaseItems.isEmpty() && !emptyState) {
            ShowcaseItemType.LOADING.viewType
        } else if (showcaseItems.isEmpty() && emptyState) {
            ShowcaseItemType.EMPTY_STATE.viewType
        } else {
            // Each section's row type depends on the section and on the adapter's productType,
            // through toShowcaseType.
            showcaseItems[position].toShowcaseType(productType).viewType
        }
}
