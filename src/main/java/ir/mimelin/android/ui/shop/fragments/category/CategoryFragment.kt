/*
 * Shows a shop category screen as a pull-to-refresh list of paged products or paged stores, with a
 * row of subcategory chips and a sort bar laid over its top. onCreateView builds the views in
 * code. onViewSetUp then picks the adapter and layout manager from the activity's IdType and
 * starts coroutines that collect the shared ShopViewModel's flows. Chip taps, sort choices,
 * pull-to-refresh and item taps become ShopAction messages sent on viewModel.actions, mostly
 * through loadProducts, and the paging data that comes back is fed into the adapters.
 * selectedIdType, categoryId and sortValue hold the current query, so each reload repeats the same
 * filter and sort.
 */
package ir.mimelin.android.ui.shop.fragments.category

import ir.mimelin.android.ui.base.BaseFragment

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.map
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.FontUtils
import analytics.Logger
import analytics.LoadStateFooterAdapter
import analytics.ShopAnalytics
import analytics.resolveColor
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import app.appbar.PlaceholderView
import app.appbar.createPlaceholderForView
import app.inquiry.DeepLinkRouter
import app.inquiry.LayoutParamsBuilder
import app.navigation.category.CategoryFragmentDirections
import app.navigation.category.ShopContract
import app.shop.adapter.ProductListAdapter
import app.shop.adapter.ShopListItem
import app.shop.flow.DetailPresenter
import app.shop.flow.DetailView
import app.shop.flow.ShopAction
import chipgroup.ChipGroupUi
import chipgroup.horizontalFilterChipGroupUi
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import kotlinx.coroutines.flow.collectLatest
import shop.dto.ProductCategory
import shop.dto.ProductSubcategory
import shop.dto.StoreItem
import sort.SortBottomSheetFactory
import sort.SortBottomSheetUi
import sort.SortOption
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.bottomPadding
import splitties.views.dsl.core.NO_THEME
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.inflate
import splitties.views.topPadding
import splitties.views.verticalPadding
import storelist.ProgressKind
import storelist.StoreListAdapter
import viewstyle.setBackgroundColorRes
import splitties.views.dsl.recyclerview.R as RecyclerViewR

@AndroidEntryPoint(BaseFragment::class)
class CategoryFragment : Hilt_CategoryFragment() {
    /**
     * The view model is scoped to the activity, so this fragment shares its state and action
     * channel with ShopActivity. It is used only through the ShopContract type.
     */
    private val viewModel: ShopContract by activityViewModels<ShopViewModel>()
    /**
     * Filled from subCategoriesFlow in onViewSetUp. The chip callback finds the tapped chip's
     * subcategory here by matching the first valueNames entry.
     */
    private val subCategories = ArrayList<ProductSubcategory>()

    /**
     * Passed to ProductListAdapter as the row click handler. Product rows open the product screen
     * and store header rows open the store screen. EmptyItem and any other kind of row do nothing.
     */
    private val stateListener: (ShopListItem) -> Unit = { uiItem ->
        if (uiItem != ShopListItem.EmptyItem) {
            when (uiItem) {
                is ShopListItem.ProductItem -> {
                    // launchWhenCreated holds the navigation until the lifecycle is at least
                    // CREATED.
                    lifecycleScope.launchWhenCreated {
                        findNavController().navigate(
                            CategoryFragmentDirections.actionCategoryFragmentToProductFragment(
                                false,
                                uiItem.product,
                                null
                            )
                        )
                    }
                }
                is ShopListItem.ShopHeaderItem -> {
                    // A header whose store has no shopId does not navigate.
                    uiItem.store.shopId?.let {
                        // The store type comes from the activity intent's "productType" extra. It
                        // falls back to "shop" when the extra is missing or is not a
                        // ProductCategory.
                        findNavController().navigate(
                            CategoryFragmentDirections.actionCategoryFragmentToStoreFragment(
                                (requireActivity().intent.getSerializableExtra("productType") as? ProductCategory)?.type
                                    ?: "shop",
                                it,
                                false
                            )
                        )
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Built on first access, which must happen while the fragment is attached to a ShopActivity,
     * because it casts the activity and reads its intent. A missing or mistyped "productType"
     * extra falls back to ProductCategory.SHOP.
     */
    private val productAdapterLazy by lazy {
        val productCategory =
            (requireActivity() as ShopActivity).intent.getSerializableExtra("productType") as? ProductCategory
                ?: ProductCategory.SHOP
        ProductListAdapter(
            productType = productCategory,
            onItemClick = stateListener,
            onProductCountChangeListener = { product, isIncrease ->
                lifecycleScope.launchWhenCreated {
                    // Each quantity change becomes an AddToCartAction carrying the product's id
                    // and type, with isIncrease saying whether the count went up.
                    viewModel.actions.send(
                        ShopAction.AddToCartAction(
                            product = product,
                            inIncrement = isIncrease,
                            productType = productCategory.type,
                            productId = product.id
                        )
                    )
                }
            }
        )
    }

    /**
     * Used only in IdType.Shop mode. A tap navigates with storeId and isFromCart=false arguments.
     */
    private val storeAdapterLazy by lazy {
        StoreListAdapter(requireContext(), { store ->
            findNavController().navigate(
                R.id.action_to_storeFragment,
                bundleOf("storeId" to store.shopId, "isFromCart" to false)
            )
        }, ProgressKind.STORE)
    }

    /**
     * Set from the activity in onViewSetUp and switched between Category and SubCategory by chip
     * taps. loadProducts treats null as Category.
     */
    var selectedIdType: IdType? = null

    /**
     * Copied from the activity in Category mode. It is the fallback id for chip-clear reloads,
     * sort reloads and pull-to-refresh.
     */
    var categoryId: String? = null
    /**
     * Stays null until the user picks a sort option. It is then passed unchanged in every
     * CategoryFilterAction.
     */
    private var sortValue: String? = null

    private var isReady = true

    /**
     * The base class's loading hooks drive the same swipe-refresh spinner as showRefreshing and
     * hideRefreshing.
     */
    override fun showLoading() {
        swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        swipeRefresh.isRefreshing = false
    }

    /**
     * These are assigned in onCreateView. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emptyStateUi: PlaceholderView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var filterChipGroupUi: ChipGroupUi
    private lateinit var sortFrame: FrameLayout

    /**
     * The view tree is SwipeRefreshLayout > FrameLayout. The FrameLayout holds a full-size
     * RecyclerView, a centered placeholder, and a top-aligned vertical strip of chips and sort bar
     * drawn over the list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isReady = true
        val swipeLayout = SwipeRefreshLayout(requireContext())
        swipeLayout.layoutDirection = View.LAYOUT_DIRECTION_RTL
        // The cast requires a ShopActivity host, as do most methods below.
        shopMenu = (requireActivity() as ShopActivity).presenter
        val frameLayout = FrameLayout(swipeLayout.context).apply {
            setBackgroundColorRes(2131099778)
            recyclerView = context.wrapCtxIfNeeded(NO_THEME)
                .inflate<RecyclerView>(RecyclerViewR.layout.recyclerview_with_scrollbars).apply {
                    // With clipToPadding off, the 90dp top padding lets the first rows start below
                    // the overlaid chip and sort strip, while scrolled rows still pass under it.
                    clipToPadding = false
                    topPadding = dip(90)
                    bottomPadding = dip(16)
                }

            // Selecting a chip loads its subcategory; clearing the selection goes back to the whole category
            filterChipGroupUi = horizontalFilterChipGroupUi(
                context,
                resolveColor(2131100738),
                { chip ->
                    val subcategory = subCategories.find {
                        // Both sides are compared as nullable values. A subcategory with no
                        // valueNames yields null, so it matches a cleared (null) chip.
                        it.valueNames.firstOrNull() == chip?.value
                    }
                    if (subcategory != null) {
                        // This branch only announces the subcategory. Unlike the else branch, it
                        // does not call loadProducts itself.
                        selectedIdType = IdType.SubCategory
                        lifecycleScope.launchWhenCreated {
                            Logger.log("subcategory ===> : change $subcategory")
                            viewModel.actions
                                .send(ShopAction.SubCategorySelectedAction(subcategory))
                        }
                    } else {
                        // When no subcategory matches, the list returns to the whole category. An
                        // empty ProductSubcategory is sent, and products are reloaded by
                        // categoryId.
                        selectedIdType = IdType.Category
                        lifecycleScope.launchWhenResumed {
                            viewModel.actions
                                .send(ShopAction.SubCategorySelectedAction(ProductSubcategory()))
                        }
                        // A null categoryId is sent as "".
                        loadProducts(categoryId.orEmpty(), selectedIdType, sortValue)
                    }
                    // Analytics are recorded only when a real subcategory was matched.
                    subcategory?.let { ShopAnalytics.trackSubcategoryClick(it) }
                }
            ) {
                root.setBackgroundColorRes(2131099913)
            }

            addView(
                recyclerView,
                LayoutParamsBuilder.params(LayoutParamsBuilder.matchParent(), LayoutParamsBuilder.matchParent())
            )

            // Starts gone and is shown only by the load-state collector when a finished refresh
            // leaves the list empty. Its action button opens the support page through
            // DeepLinkRouter.
            emptyStateUi = createPlaceholderForView(
                this,
                2131231204,
                2131952232,
                2131100740,
                2131951860,
                2131953406,
                2131231346
            ) {
                DeepLinkRouter.openUrl("https://shop-support.example/support", requireContext())
            }
            val placeholderRoot = emptyStateUi.root
            placeholderRoot.setGone()
            addView(placeholderRoot, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })

            addView(verticalLayout {
                addView(
                    filterChipGroupUi.root,
                    LayoutParamsBuilder.linearParams(
                        LayoutParamsBuilder.matchParent(),
                        LayoutParamsBuilder.wrapContent(),
                        Gravity.TOP
                    )
                )
                // The sort bar starts gone. It appears only after sortItems emits a non-empty
                // list.
                addView(frameLayout {
                    setGone()
                    sortFrame = this
                    verticalPadding = dip(10)
                    setBackgroundColorRes(2131099913)
                    // sortLabel is assigned here, before onViewSetUp attaches its click listener.
                    // The listener would fail if onViewSetUp ran first.
                    sortLabel = textView {
                        text = requireContext().getString(R.string.filter_product)
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        typeface = FontUtils.getDefault(requireContext())
                        setTextColor(color(2131099781))
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.baseline_sort_24, 0, 0, 0)
                        compoundDrawablePadding = dip(8)
                    }
                    addView(sortLabel, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                        gravity = -1
                        marginStart = dip(32)
                    })
                }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    gravity = Gravity.START or Gravity.CENTER_VERTICAL
                })
            }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                gravity = -1
            })
        }
        swipeLayout.addView(
            frameLayout,
            LayoutParamsBuilder.params(LayoutParamsBuilder.matchParent(), LayoutParamsBuilder.matchParent())
        )
        // The swipe-refresh spinner helpers and the refresh listener all read this field.
        swipeRefresh = swipeLayout
        return swipeLayout
    }

    override fun onViewSetUp(view: View) {
        // The sheet is created first because sortLabel's listener and the sortItems collector both
        // use it. A selection stores its value, shows its label, closes the sheet, puts the chips
        // into loading state, and reloads with the current id and type.
        sortBottomSheet = SortBottomSheetFactory.create(
            requireContext(),
            onItemSelected = { selected ->
                sortValue = selected.value
                sortLabel.text = selected.label
                sortBottomSheet.dismiss()
                filterChipGroupUi.showLoading()
                loadProducts(categoryId.orEmpty(), selectedIdType, sortValue)
            }
        )

        sortLabel.setOnClickListener { sortBottomSheet.show() }

        lifecycleScope.launchWhenCreated {
            viewModel.actions.send(ShopAction.RetryAction)
        }

        swipeRefresh.setColorSchemeResources(R.color.blue_700, R.color.gray_200, R.color.blue_400)
        // The activity's IdType picks one of three setups: Category, Shop, or anything else,
        // including null.
        selectedIdType = (requireActivity() as ShopActivity).idType
        when (selectedIdType) {
            IdType.Category -> {
                try {
                    showRefreshing()
                    // The footer adapter shows append load state below the product rows.
                    recyclerView.adapter =
                        productAdapterLazy.withLoadStateFooter(LoadStateFooterAdapter(true) {})
                    recyclerView.layoutManager =
                        LinearLayoutManager(null, RecyclerView.VERTICAL, false)
                    // The id is read when the fragment resumes. If the activity has no categoryId,
                    // nothing is loaded here.
                    lifecycleScope.launchWhenResumed {
                        (requireActivity() as ShopActivity).categoryId?.let {
                            categoryId = it
                            loadProducts(it, selectedIdType, sortValue)
                        }
                    }

                } catch (ignored: Exception) {
                }
            }

            IdType.Shop -> {
                // view.post delays the store setup until the view's message queue runs the posted
                // block.
                view.post {
                    recyclerView.adapter = storeAdapterLazy
                    recyclerView.layoutManager = GridLayoutManager(null, 2, RecyclerView.VERTICAL, false)
                    lifecycleScope.launchWhenResumed {
                        viewModel.stores.collectLatest { pagingData ->
                            hideRefreshing()
                            // Null paging data is skipped, and each store is wrapped in a
                            // StoreItem for the adapter.
                            pagingData?.map { StoreItem(it) }
                                ?.let { data -> storeAdapterLazy.submitData(data) }
                        }
                    }
                }
            }

            else -> {
                // The plain product adapter is used, with no footer and no initial load from this
                // branch.
                recyclerView.adapter = productAdapterLazy
                recyclerView.layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            }
        }

        // In Shop mode the activity reloads stores. Otherwise the id is chosen in order: the
        // selected store category's id, then categoryId, then "". For example, a selected category
        // with id "12" and categoryId "5" reloads "12" with the current selectedIdType.
        swipeRefresh.setOnRefreshListener {
            when (selectedIdType) {
                IdType.Shop -> (requireActivity() as ShopActivity).refreshStores()
                else -> {
                    loadProducts(
                        (viewModel.storeCategoriesFlow.value?.id ?: categoryId ?: ""),
                        selectedIdType,
                        sortValue
                    )
                }
            }
        }

        // This collector uses the view lifecycle's scope, unlike the others. Each emission with at
        // least one valueNames entry reloads products by that first entry as SubCategory, whatever
        // selectedIdType holds.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.storeCategoriesFlow.collectLatest {
                Logger.log("subcategory ===\u003e : $it")
                it?.let {
                    if (it.valueNames.isNotEmpty())
                        loadProducts(
                            it.valueNames.firstOrNull() ?: "",
                            IdType.SubCategory,
                            sortValue
                        )
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.sortItems.collectLatest {
                // A null or empty list leaves the sort bar hidden and the sheet's items unchanged.
                if (!it.isNullOrEmpty()) {
                    val options = it.map { sortItem ->
                        SortOption(
                            value = sortItem.key,
                            label = sortItem.label
                        )
                    }
                    sortFrame.setVisible()
                    sortBottomSheet.setItems(options = options)
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            // Every product in each page is wrapped as a ShopListItem.ProductItem before being
            // submitted.
            viewModel.products.collectLatest { pagingData ->
                productAdapterLazy.submitData(pagingData.map { ShopListItem.ProductItem(it) })
            }
        }

        // A refresh in Loading state shows the spinner. NotLoading hides the spinner and the chip
        // loading, and shows the placeholder only when there are no items and append reports the
        // end of pagination. For example, 0 items with more pages still to append keeps the
        // placeholder hidden.
        lifecycleScope.launchWhenCreated {
            productAdapterLazy.loadStateFlow.collectLatest { state ->
                if (state.refresh is LoadState.Loading) showRefreshing()
                if (state.refresh is LoadState.NotLoading) {
                    emptyStateUi.root.setVisibleIf(
                        productAdapterLazy.itemCount == 0 && state.append.endOfPaginationReached
                    )
                    hideRefreshing()
                    filterChipGroupUi.hideLoading()
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            // categoryId is read when the fragment resumes, and a null value is sent as "".
            viewModel.actions.send(ShopAction.CategoryOpenAction(categoryId.orEmpty()))
        }

        lifecycleScope.launchWhenResumed {
            // Each emission is appended to subCategories, and the chips are rebuilt with
            // isFromHear=true, which leaves the activity's list untouched.
            viewModel.subCategoriesFlow.collectLatest {
                it?.let {
                    subCategories.addAll(it)
                    showSubCategories(it, true)
                }
            }
        }
    }

    /**
     * When isFromHear is false, the activity's subCategories list is replaced with this one. An
     * empty list only clears the chip loading state. Otherwise the chips become an "All" chip with
     * value "" followed by one chip per subcategory. A chip's value is its first valueNames entry,
     * else its id, else "". A chip is selected when that value equals the selected store
     * category's first valueName. "All" is selected when that valueName is null.
     */
    fun showSubCategories(
        subCategories: List<ProductSubcategory>,
        isFromHear: Boolean
    ) {
        if (!isFromHear) {
            (requireActivity() as ShopActivity).subCategories.clear()
            (requireActivity() as ShopActivity).subCategories.addAll(subCategories)
        }
        filterChipGroupUi.hideLoading()
        if (subCategories.isEmpty()) {
            return
        }
        val categoriesList = subCategories.map { category ->
            ValueName(
                category.valueNames.firstOrNull() ?: category.id ?: "",
                category.title ?: "",
                viewModel.storeCategoriesFlow.value?.valueNames?.firstOrNull() == category.valueNames.firstOrNull(),
                icon = category.icon
            )
        }
        filterChipGroupUi.setItems(
            arrayListOf(
                ValueName(
                    "",
                    getString(R.string.all),
                    viewModel.storeCategoriesFlow.value?.valueNames?.firstOrNull() == null
                )
            ).apply {
                addAll(categoriesList)
            }
        )
    }

    /**
     * Assigned in onViewSetUp, along with sortLabel's click listener.
     */
    private lateinit var sortBottomSheet: SortBottomSheetUi

    private lateinit var sortLabel: TextView

    private lateinit var shopMenu: DetailPresenter<DetailView>

    /**
     * Sends a CategoryFilterAction. A null idType becomes Category, and productType is always
     * ProductCategory.SHOP whatever the intent holds. The launch waits for RESUMED, so a call made
     * while paused is delivered on resume.
     */
    private fun loadProducts(
        categoryId: String,
        idType: IdType?,
        sortValue: String?
    ) {
        lifecycleScope.launchWhenResumed {
            viewModel.actions.send(
                ShopAction.CategoryFilterAction(
                    categoryId,
                    idType ?: IdType.Category,
                    productType = ProductCategory.SHOP,
                    sort = sortValue
                )
            )
        }
    }

    private fun hideRefreshing() {
        swipeRefresh.isRefreshing = false
    }

    private fun showRefreshing() {
        swipeRefresh.isRefreshing = true
    }
}
