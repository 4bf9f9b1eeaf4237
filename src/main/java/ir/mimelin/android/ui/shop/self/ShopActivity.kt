/*
 * Hosts the shop's navigation graph and toolbar, and turns the launching intent or deep link into
 * a starting screen. onCreate reads the id type, id, title and extras from the intent, builds the
 * toolbar and asks the DetailPresenter for details. After that it either stops early when a
 * transaction extra is present, or calls setUp and refreshPage and then replaces the start
 * destination for tag, search, delivery, payment or special-product extras. The presenter answers
 * through showMoreInfo, which picks the current item and toolbar title and calls refreshPage again
 * to route by idType. setUp ties ShopViewModel flows to coroutine collectors and restyles the
 * toolbar on every destination change, and public helpers at the end expose state and toolbar
 * actions to other callers.
 */
package ir.mimelin.android.ui.shop.self

import ir.mimelin.android.ui.base.BaseActivity

import app.insurance.Province
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.appbar.AppBarFactory
import app.appbar.TransactionListView
import backpress.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityShopBinding
import app.shop.flow.DetailPresenter
import app.shop.flow.DetailView
import app.shop.flow.ShopAction
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.shop.fragments.TermOfServiceBottomSheet
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import progress.ProgressState
import progress.ProgressTarget
import shop.dto.CartState
import shop.dto.Category
import shop.dto.MoreInfoRequestResult
import shop.dto.ProductCategory
import shop.dto.ProductReserveRequest
import shop.dto.ProductSubcategory
import styling.LayoutSizes
import styling.ViewStyler2
import analytics.Logger
import analytics.ResourceUtils
import util.setNavigationBarColor2
import util.setStatusBarLightIcons
import util.setVisible

/**
 * Acts as the DetailView for the injected presenter and as a BackPressHandler. Most fields below
 * are lateinit or nullable because they can only be filled once onCreate has read the intent and
 * inflated the layout.
 */
@Suppress("unused")
@AndroidEntryPoint(BaseActivity::class)
class ShopActivity : Hilt_ShopActivity(), DetailView, BackPressHandler {

    private lateinit var binding: ActivityShopBinding
    /**
     * Assigned in onCreate right after setContentView. The toolbar listeners and the progress
     * callback read it only when they fire, so they never touch it before it is set.
     */
    lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment
    /**
     * Only setToolbarTitle writes this, using its optional flag.
     */
    private var backToCategoryList = false

    val viewModel by viewModels<ShopViewModel>()
    @Inject
    lateinit var mPresenter: DetailPresenter<DetailView>
    lateinit var mToolbar: TransactionListView
    /**
     * Set by parseIdType in onCreate and replaced with Category by openCategory. refreshPage
     * routes on its value.
     */
    lateinit var idType: IdType


    private var titleFromIntent: String? = null
    /**
     * Holds a Category, Store or Product taken from showMoreInfo or openCategory, or whatever was
     * serialized under the DATA extra. updateToolbarTitle and refreshPage inspect its runtime
     * type.
     */
    private var currentItem: Any? = null
    private var transaction: Transaction? = null

    /**
     * Holds the id of whatever is open: a store, a category or a product. parseIdFromIntent and
     * openCategory write it, and categoryId exposes it under a second name.
     */
    var shopId: String? = null
        private set
    private var moreInfo: MoreInfoRequestResult.MoreInfoData? = null

    private var stores = ArrayList<Store>()

    val categorySubcategories = ArrayList<ProductSubcategory>()
    private var subcategories = ArrayList<ProductSubcategory>()
    private var products = ArrayList<Product>()
    private var provinces = ArrayList<Province>()
    private val reserveRequest = ProductReserveRequest()
    private var toolbarTitle: String = ""

    /**
     * The lambda reads shopId when it runs, not when the field is built. Whatever id is current at
     * that moment is the one that opens in the store detail destination.
     */
    private val progressState = ProgressState(this, {


        navController.navigate(
            R.id.onlineShopStoreDetailFragment, bundleOf(
                "storeId" to shopId, "isFromCart" to false
            )
        )

    }, ProgressTarget.STORE)

    /**
     * Looks up the id in this order: extra "i", extra "id", query "i", query "id", then path
     * segment 2. It also stores the result in shopId as a side effect. For a path whose segments
     * are a, shop, 42, shoes, it returns "42" and queues "shoes" as a subcategory slug.
     */
    private fun parseIdFromIntent(): String? {
        // A fourth path segment counts as a subcategory slug. It is sent to the view model's
        // action channel once the lifecycle reaches CREATED, so the send waits until the activity
        // is created.
        intent.data?.pathSegments?.let { segments ->
            segments.getOrNull(3)?.let { categorySlug ->
                lifecycleScope.launchWhenCreated {
                    viewModel.actionChannel.send(
                        ShopAction.SubCategorySelectedAction(
                            ProductSubcategory(
                                slugs = listOf(categorySlug)
                            )
                        )
                    )
                }

            }
        }

        return when {
            intent?.hasExtra("i") == true && intent != null -> try {
                intent.getStringExtra("i")
            } catch (e: Exception) {
                null
            }

            intent?.hasExtra("id") == true && intent != null -> try {
                intent.getStringExtra("id")
            } catch (e: Exception) {
                null
            }

            else -> {
                // The deep link fallback only runs when neither extra is present. Query parameters
                // win over the path segment.
                intent?.data?.getQueryParameter("i") ?: intent?.data?.getQueryParameter("id")
                ?: try {
                    intent?.data?.pathSegments?.getOrNull(2)
                } catch (e: Exception) {
                    null
                }
            }
        }?.apply {
            shopId = this
        }
    }

    /**
     * Tries the short key "t" first, from the query, then the extra, then path segment 1, and maps
     * it with IdType.fromQuery. If that chain yields null, it tries "idType" from the same sources
     * through fromPath, after replacing "store" with "shop". With no match at all the result is
     * NoId, so openDetail and refreshPage do nothing for it.
     */
    private fun parseIdType() = try {
        intent?.data?.getQueryParameter("t") ?: intent?.getStringExtra("t") ?: intent?.data?.pathSegments?.getOrNull(1)
    } catch (e: Exception) {
        null
    }?.let {
        IdType.fromQuery(it)
    } ?: try {
        intent?.data?.getQueryParameter("idType") ?: intent?.getStringExtra("idType") ?: intent?.data?.pathSegments?.getOrNull(1)
    } catch (e: Exception) {
        null
    }?.let {
        // Path segment 1 is read again here. For example, a segment of "store" reaches fromPath as
        // "shop" when the first lookup gave null.
        IdType.fromPath(it.replace("store","shop"))
    } ?: IdType.NoId
    private fun getToolbarTitleExtra() =
        if (intent != null && intent.hasExtra("TOOLBAR_TITLE")) try {
            intent?.getStringExtra("TOOLBAR_TITLE")
        } catch (e: Exception) {
            null
        } else null

    /**
     * The order matters. The view model and presenter are attached before anything can send
     * actions or load details, and the content view is set before the nav host fragment is looked
     * up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        // parseIdFromIntent, two lines down, may launch a send on viewModel.actionChannel, so the
        // view model is attached first.
        viewModel.attach(this)
        idType = parseIdType()
        shopId = parseIdFromIntent()
        titleFromIntent = getToolbarTitleExtra()

        Logger.log("pathSegments==> ${intent.data?.pathSegments}")

        // Attaching the presenter before openDetail runs means loadDetail can report back through
        // this view.
        mPresenter.onAttach(this)
        registerPresenter(mPresenter)

        binding = ActivityShopBinding.inflate(
            layoutInflater, null, false
        )


        // Initialize Toolbar
        binding.mToolbarContainer.apply {


            // The back action finishes the activity when the store list is showing and otherwise
            // goes through the back dispatcher. The search action opens search on top of the store
            // list as a single top entry, so repeated taps do not stack copies.
            mToolbar = AppBarFactory.create(this@ShopActivity,
                titleRes = R.string.biz_toolbar_mall,
                adminClickListener = {
                    updateToolbarTitle()
                    // Directly handle back navigation
                    if (navController.currentDestination?.id == R.id.onlineShopStoreListFragment) {
                        finish()
                    } else {
                        onBackPressedDispatcher.onBackPressed()
                    }
                },
                showSearchButton = true,
                storeClickListener = {
                    // Navigate to search with product type filtering
                    val productType = intent.getStringExtra("productType") ?: "shop"
                    val search = bundleOf("productType" to productType)
                    navController.navigate(
                        R.id.shopFragmentSearch,
                        search,
                        navOptions {
                            popUpTo(R.id.onlineShopStoreListFragment) { inclusive = false }
                            launchSingleTop = true
                            anim {
                                enter = R.anim.slide_in_right
                                exit = R.anim.slide_out_left
                                popEnter = R.anim.slide_in_left
                                popExit = R.anim.slide_out_right
                            }
                        }
                    )

                })


            addView(mToolbar.root, LinearLayout.LayoutParams(LayoutSizes.width(), LayoutSizes.height()))
        }

        setContentView(binding.rootLayout)



        // findFragmentById only works after setContentView has attached the layout that contains
        // nav_host_fragment.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController


        currentItem = if (intent != null && intent.hasExtra("DATA")) {
            try {
                intent?.getSerializableExtra("DATA")
            } catch (e: Exception) {
                null
            }
        } else null

        // Initialize cart response if available
        if (intent != null && intent.hasExtra("CART_RESPONSE")) {
            // A value that is not a CartState becomes null through the safe cast and is ignored.
            val cartResponse = intent?.getSerializableExtra("CART_RESPONSE") as? CartState
            cartResponse?.let {
                viewModel.setCartResponse(it)
            }
        }

        // Starts the detail request only when an id was found. With idType NoId, openDetail
        // returns at once.
        shopId?.let {
            openDetail(idType, it)
        }

        // With a transaction extra, onCreate stops here. The unchecked cast requires a
        // Transaction, and setUp, the title, refreshPage and every extra-driven navigation below
        // are skipped.
        if (intent.hasExtra("transaction")) {
            transaction = intent.getSerializableExtra("transaction") as Transaction
            return
        } else {
            setUp()
        }

        updateToolbarTitle()
        refreshPage()

        // If we have optional parameters, navigate to the appropriate fragment after loading main data
        if (intent.hasExtra("tag")) {


            // Pop the current destination and navigate to the category page
            navController.popBackStack()

            // Extract parameters for category display
            val tag = intent.getStringExtra("tag")
            val componentTypeParam = intent.getStringExtra("componentType")
            // -1 stands for a missing color. Colors travel to the destination as strings, or as
            // null, and are parsed back with toInt in the destination listener.
            val primaryColor = intent.getIntExtra("primaryColor", -1)
            val primaryDarkColor = intent.getIntExtra("primaryDarkColor", -1)

            // Get productType from intent to pass to category view
            val productType = intent.getSerializableExtra("productType") as? ProductCategory
            // Falls back to "shop" when the extra is missing or is not a ProductCategory.
            val productTypeString = productType?.type ?: "shop"
            val args = bundleOf(
                "tag" to tag,
                "componentType" to componentTypeParam,
                "productType" to productTypeString,
                "primaryColor" to if (primaryColor != -1) primaryColor.toString() else null,
                "primaryDarkColor" to if (primaryDarkColor != -1) primaryDarkColor.toString() else null,
                "idType" to IdType.Shop,
                "id" to null,
                "toolbarTitle" to null
            )
            navController.navigate(R.id.categoryFragment, args)
        }

        // Needs both the key to be present and its value to be true.
        if (intent.hasExtra("search") && intent.getBooleanExtra("search", false)) {

            // Pop the current destination and navigate to search
            navController.popBackStack()

            // Get productType from intent to pass to search view
            val productType = intent.getStringExtra("productType") ?: "shop"
            val search = bundleOf("productType" to productType)

            navController.navigate(R.id.shopFragmentSearch,search)

        }

        if (intent.hasExtra("deliver_method")) {

            // Pop the current destination and navigate to shipping/delivery method
            navController.popBackStack()
            // Keeps any existing shipping entry below the new one instead of clearing the back
            // stack down to it.
            navController.navigate(
                R.id.shopShippingFragment, null, navOptions {
                    popUpTo(R.id.shopShippingFragment) {
                        inclusive = false
                    }
                    anim {
                        enter = R.anim.slide_in_right
                        exit = R.anim.slide_out_left
                        popEnter = R.anim.slide_in_left
                        popExit = R.anim.slide_out_right
                    }
                }
            )
        }

        if (intent.hasExtra("payment")) {

            // Pop the current destination and navigate to payment
            navController.popBackStack()
            // Payment pops back to the shipping destination when it is on the stack, so back from
            // payment returns to shipping.
            navController.navigate(
                R.id.shopPaymentFragment, null, navOptions {
                    popUpTo(R.id.shopShippingFragment) {
                        inclusive = false
                    }
                    anim {
                        enter = R.anim.slide_in_right
                        exit = R.anim.slide_out_left
                        popEnter = R.anim.slide_in_left
                        popExit = R.anim.slide_out_right
                    }
                }
            )
        }

        if(intent.hasExtra("special_field")) {
            // The unchecked cast requires that a CartProduct was stored under special_field.
            val specialProductExtra = intent.getSerializableExtra("special_field") as CartProduct
            val colorExtra = intent.getStringExtra("product_color")
            // Navigate directly to special product fragment with the product and color
            navController.popBackStack()
            navController.navigate(R.id.shopSpecialProductFragment, bundleOf(
                "product" to null,
                "cartProduct" to specialProductExtra,
                "color" to colorExtra
            ), navOptions {
                anim {
                    enter = R.anim.slide_in_right
                    exit = R.anim.slide_out_left
                    popEnter = R.anim.slide_in_left
                    popExit = R.anim.slide_out_right
                }
            })
        }

    }

    override fun onDestroy() {
        mPresenter.onDetach()
        super.onDestroy()
    }

    /**
     * Falls back to the default up handling when the nav controller has nothing to pop.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    private fun refreshPage() {

        refreshPage(this.idType)
    }



    /**
     * The toolbar gets two icon slots: share, and the terms book or null. The click handler
     * compares the clicked icon with the termsIcon instance by reference. With hasShopTerms false,
     * termsIcon is null and every click shares.
     */
    fun updateShareButton(text: String, hasShopTerms: Boolean) {
        val shareIcon = ContextCompat.getDrawable(this, R.drawable.ic_share)
        val termsIcon =
            if (hasShopTerms) ContextCompat.getDrawable(this@ShopActivity, R.drawable.ic_book)?.apply {
                setTint(ResourceUtils.getColor(this@ShopActivity, R.color.primary_main))
            } else null


        val item = listOf(shareIcon, termsIcon)

        mToolbar.showButtonIcons(item) { button ->
            // The book icon shows the shop's terms; the other one shares.
            if (termsIcon != null && button.icon == termsIcon) showTerms() else openShareLink(item,this,text)
        }
    }

    /**
     * The title comes from the current Category or Store, then from the intent's TOOLBAR_TITLE,
     * and finally falls back to an empty string.
     */
    private fun updateToolbarTitle() {
        val title = when (currentItem) {
            is Category -> (currentItem as Category).title
            is Store -> (currentItem as Store).title
            else -> titleFromIntent
        } ?: ""

        this.toolbarTitle = title
        mToolbar.setTitle(this.toolbarTitle)
    }

    fun setToolbarTitle(title: String?, backToCategoryListOnBackPressed: Boolean = false) {
        backToCategoryList = backToCategoryListOnBackPressed
        mToolbar.setTitle(title ?: "")
    }


    fun getShareBaseUrl(): String {
        val user = viewModel.userData
        return user?.shareBaseUrl ?: " https://shop-app.example"
    }

    /**
     * loadDetail receives the enum name, so IdType.Category is sent as "Category".
     */
    fun openDetail(idType: IdType, id: String) {
        when (idType) {
            IdType.NoId -> return
            else -> mPresenter.loadDetail(idType.name, id)
        }
    }

    /**
     * With hashtags a and b it returns b; with only a, it returns a; with no user or no list, it
     * returns "". The size check reads as (size ?: 0) > 1.
     */
    fun getShareHashtags(): String {
        val user = viewModel.userData
        // Return the second item (index 1) instead of the first one
        return if (user?.hashtags?.size ?: 0 > 1) {
            user?.hashtags?.getOrNull(1) ?: ""
        } else {
            user?.hashtags?.firstOrNull() ?: ""
        }
    }


    /**
     * Switching to a category changes shopId and idType together and empties the cached lists.
     * Later refreshPage calls then route as a category, and no stale products or stores from the
     * previous item remain.
     */
    fun openCategory(category: Category) {

        shopId = category.categoryId

        idType = IdType.Category
        currentItem = category
        categorySubcategories.clear()
        products.clear()
        stores.clear()

        navController.navigate(
            R.id.shopCategoryListFragment, null, navOptions {
                anim {
                    // Animation for when this destination is entered
                    enter = R.anim.slide_in_right
                    // Animation for when this destination is exited
                    exit = R.anim.slide_out_left
                    // Animation for when the back button pops back to this destination
                    popEnter = R.anim.slide_in_left
                    // Animation for when the back button removes this destination
                    popExit = R.anim.slide_out_right
                }
            }
        )

        binding.rootLayout.post { }


    }

    /**
     * When several parts are present, the assignments run in order store, category, product, so a
     * product overrides a category and a category overrides a store. The title is then chosen from
     * the winner, and refreshPage runs with the current idType field, not one derived from the
     * response.
     */
    override fun showMoreInfo(moreInfoResponse: MoreInfoRequestResult.MoreInfoData) {
        moreInfo = moreInfoResponse

        moreInfoResponse.store?.let {
            currentItem = it
        }

        moreInfoResponse.category?.let {
            currentItem = it
        }

        moreInfoResponse.product?.let {
            currentItem = it
            // Copies the response's ratings onto the product object itself so later readers of
            // currentItem see them.
            it.rateAndComments = moreInfoResponse.rateAndComments
        }

        this.toolbarTitle = when (val current = currentItem) {
            is Product -> ""
            is Category -> {
                viewModel.setCategory(current)
                // Charity categories get no share button. Every other category gets one only when
                // getShareText returns text.
                if (current.productType!=ProductCategory.CHARITY.type ) {
                    current.getShareText(
                        getShareBaseUrl(),
                        getShareHashtags()
                    )?.let { shareText ->
                        updateShareButton(shareText, false)
                    }
                }
                current.title
            }

            is Store -> current.title
            else -> this.titleFromIntent
        } ?: ""

        mToolbar.setTitle(toolbarTitle)

        this.refreshPage()

    }


    /**
     * While isLoading, the wishlist slot shows a running progress spinner instead of the heart.
     * The click handling is handed to ShareButtonClickListener along with the same icons and
     * flags.
     */
    fun setShareIcons(text:String,isInWishList:Boolean,isLoading: Boolean = false) {


        var wishlistIcon : Drawable? = null
        val shareIcon = ContextCompat.getDrawable(this, R.drawable.ic_share)





        if (isLoading) {
            wishlistIcon = CircularProgressDrawable(this@ShopActivity).apply {
                // Converts 2dp to pixels. At a density of 3.0 this gives 6px.
                val densityStrokeWidth = (2 * resources.displayMetrics.density).toInt() // Convert 2dp to pixels
                strokeWidth = densityStrokeWidth.toFloat()

                setColorSchemeColors(ContextCompat.getColor(this@ShopActivity, R.color.primary_base))
                start()
            }
        } else {
            val imFavorite = isInWishList.let {
                if (it)
                    ContextCompat.getDrawable(this, R.drawable.ic_favorite)
                else
                    ContextCompat.getDrawable(this, R.drawable.ic_not_favorite)
            }
            wishlistIcon = imFavorite
        }




        val item = listOf(shareIcon, wishlistIcon)

        mToolbar.showButtonIcons(item, ShareButtonClickListener(
            item,
            this,
            text,
            isLoading,
            isInWishList
        ))
    }


    fun setTitleText(title: String) {
        mToolbar.setTitle(title)
    }

    fun refreshStores() {
        viewModel.refreshStores()
    }

    /**
     * Must run after navController is set. onCreate calls it only when there is no transaction
     * extra.
     */
    private fun setUp() {



        // collectLatest cancels the collector's previous block whenever a new value arrives, so
        // only the newest query or pending state is handled.
        lifecycleScope.launchWhenCreated {
            viewModel.queryStateFlow.collectLatest(SetToolbarTitleCoroutine(this@ShopActivity))
        }

        lifecycleScope.launchWhenCreated {
            viewModel.pendingFlow.collectLatest(CollectPendingCoroutine(this@ShopActivity))
        }

        // Every destination change first restores the default toolbar: visible, no search bar, no
        // extra icons, base colors, dark status bar icons, title from updateToolbarTitle. Each
        // branch below then applies only what differs for its destination.
        navController.addOnDestinationChangedListener { _, destination, arguments ->


            mToolbar.hideSearchBar()
            binding.mToolbarContainer.setVisible()
            mToolbar.root.setVisible()

            updateToolbarTitle()


            mToolbar.clearButtonIcons()
            mToolbar.setBackgroundColorRes(R.color.primary_base)
            mToolbar.setTitleColor(R.color.background_app)
            ViewStyler2.setIconColor(mToolbar.backIcon,
                ContextCompat.getColor(this, R.color.background_app))
            setStatusBarLightIcons(false)
            setNavigationBarColor2(ContextCompat.getColor(this, R.color.gray_100))
            mToolbar.hideEndIcon()
            when (destination.id) {

                R.id.shopCartFragment -> {

                    mToolbar.setTitle("\u0633\u0628\u062f \u062e\u0631\u06cc\u062f")

                }

                R.id.shopCategoryListFragment -> {

                    mToolbar.applySimpleStyle()

                }

                R.id.categoryFragment -> {

                    mToolbar.applySimpleStyle()
                    // These are the strings onCreate put into the bundle from the intent colors. A
                    // missing value stays null and leaves the default style.
                    val primaryColor = arguments?.getString("primaryColor")?.toInt()
                    val primaryDarkColor = arguments?.getString("primaryDarkColor")?.toInt()
                    if (primaryColor != null) {
                        // Apply the component's colors once the toolbar has been laid out
                        ViewStyler2.setIconColor(mToolbar.backIcon,
                            ContextCompat.getColor(this, R.color.background_app))
                        // Posting the call defers the recoloring until the toolbar root has been
                        // laid out.
                        mToolbar.root.post {
                            applyPrimaryColorToToolbar(this, primaryColor)
                        }
                        primaryDarkColor?.let {
                            // Light status bar icons are switched on only when a dark color is
                            // also supplied, which then colors the navigation bar.
                            setStatusBarLightIcons(true)
                            setNavigationBarColor2(it)
                        }
                    } else {
                        // Default toolbar color - use theme colors

                        return@addOnDestinationChangedListener
                    }
                }

                R.id.shopShippingFragment -> {

                    mToolbar.setTitle("اطلاعات ارسال")

                }

                R.id.shopPaymentFragment -> {

                    mToolbar.setTitle("پیش فاکتور")

                }

                R.id.shopStoreDetailFragment -> {



                    mToolbar.setTitle("")

                    ViewStyler2.setIconColor(
                        mToolbar.backIcon, ContextCompat.getColor(this, R.color.black)
                    )


                    (viewModel.productFlow.value as Product).getShareText(getShareBaseUrl(), getShareHashtags())
                        ?.let { shareText ->
                            setShareIcons(shareText, (viewModel.productFlow.value as Product).isFavorite,
                                isLoading = false)
                        }



                }



                R.id.shopProductRateFragment -> {

                    mToolbar.setTitle(getString(R.string.specification))

                }

                R.id.shopFinishFragment -> {

                    mToolbar.applySimpleStyle()
                    mToolbar.setTitle(getString(R.string.my_purchase))
                }

                R.id.shopFragmentSearch -> {

                    mToolbar.showSearchBar(
                        viewModel.searchQuery, ConfirmationCallback(this)
                    )

                }

                R.id.shopSpecialProductFragment -> {

                    mToolbar.setTitle(getString(R.string.complete_info_of_purchase))

                }

                R.id.shopOrderDetailFragment -> {
                    // With no Cart in the arguments, the toolbar keeps the default title and shows
                    // no end icon.
                    val cartParam = arguments?.getSerializable("cart") as? Cart

                    cartParam?.let { cart ->
                        val shopTitle = cart.shopTitle

                        shopTitle?.let { title ->
                            mToolbar.setTitle(getString(R.string.shop_title, title))
                        } ?: mToolbar.setTitle("مشخصات سفارش")

                        mToolbar.showEndIcon(
                            R.drawable.ic_cart_info, CartInfoClickListener(this, cart)
                        )

                        // Carts with special fields show the first item's product title, which
                        // overrides the shop title set above.
                        if (cart.hasSpecialFields) {
                            val firstProduct = cart.items?.firstOrNull()
                            firstProduct?.productTitle?.let { title ->
                                mToolbar.setTitle(title)
                            }
                        }


                    }
                }



                R.id.onlineShopStoreDetailFragment -> {

                    ViewStyler2.setIconColor(
                        mToolbar.backIcon, ContextCompat.getColor(this, R.color.background_app)
                    )

                    // Expects storeFlow to hold a Store at this point. The terms icon appears only
                    // when that store has terms of service.
                    val title: String = ((viewModel.storeFlow.value as Store).title) ?: ""

                    mToolbar.setTitle(title)

                    (viewModel.storeFlow.value as Store).getShareText(getShareBaseUrl(), getShareHashtags())
                        ?.let { shareText ->
                            updateShareButton(
                                shareText, hasShopTerms = (viewModel.storeFlow
                                    .value as Store).termsOfServices.isNotEmpty()
                            )
                        }


                }

            }
        }


        // The product and store collectors start after the destination listener is registered, and
        // collectLatest keeps only the newest emission for each.
        lifecycleScope.launchWhenCreated {
            viewModel.productFlow.collectLatest(CollectProductCoroutine(this@ShopActivity))
        }

        lifecycleScope.launchWhenCreated {
            viewModel.storeFlow.collectLatest(CollectStoreCoroutine(this@ShopActivity))
        }

    }

    /**
     * Colors the toolbar of a component page and tints its back icon with [primaryColor].
     */
    private fun applyPrimaryColorToToolbar(activity: ShopActivity, primaryColor: Int) {
        // Uses a white background with primary text, so only the back icon carries the component's
        // color.
        activity.mToolbar.setBackgroundColorRes(R.color.white)
        activity.mToolbar.setTitleColor(R.color.text_primary)
        ViewStyler2.setIconColor(activity.mToolbar.backIcon, primaryColor)
    }

    /**
     * Routes the nav graph by id type. Product waits for currentItem to be a Product, Shop and
     * Category need a shopId, Cart always navigates, and any other type does nothing.
     */
    private fun refreshPage(idType: IdType) {

        mToolbar.root.setVisible()


        when (idType) {
            IdType.Product -> (currentItem as? Product)?.let { product ->
                // Send product ID first, then observe for updates
                lifecycleScope.launchWhenCreated {
                    // The product id is sent first, and join blocks until that send finishes, so
                    // observation cannot start before the id has been delivered.
                    val sendJob = launch(block = SendProductIdCoroutine(this@ShopActivity, product))
                    // Wait for the send to complete before starting observation

                    sendJob.join()
                    launch(block = ObserveProductCoroutine(this@ShopActivity, product))
                }
            }

            IdType.Shop -> {
                // Replaces the top destination with the store detail for shopId, passing the
                // productType extra or "shop" as its fallback.
                if (shopId != null) {
                    // Navigate to the store page
                    navController.popBackStack()
                    
                    // Get productType from intent to pass to shop/store view
                    val productType = (intent.getSerializableExtra("productType") as? ProductCategory)?.type ?: "shop"
                    
                    navController.navigate(R.id.onlineShopStoreDetailFragment, bundleOf(
                        "storeId" to shopId,
                        "isFromCart" to false,
                        "productType" to productType
                    ))
                }
            }

            IdType.Category -> {
                if (shopId != null) {
                    val current = navController.currentDestination
                    // Skips navigation when the category list is already showing, so a second
                    // refresh does not push a duplicate entry.
                    if (current?.id != R.id.shopCategoryListFragment) {
                        navController.popBackStack()
                        navController.navigate(
                            R.id.shopCategoryListFragment, null, navOptions {
                                anim {
                                    enter = R.anim.slide_in_right
                                    exit = R.anim.slide_out_left
                                    popEnter = R.anim.slide_in_left
                                    popExit = R.anim.slide_out_right
                                }
                            }
                        )
                    }
                }

            }

            // The cart screen's title is set here, before navigating.
            IdType.Cart -> {

                mToolbar.setTitle(getString(R.string.cart))

                navController.popBackStack()
                navController.navigate(R.id.shopCartFragment)

            }

            else -> {}

        }
    }

    // The names the shop screens and toolbar handlers use for the members above.

    /** The subcategories of the open category. */
    val subCategories: ArrayList<ProductSubcategory> get() = categorySubcategories

    /** Id of the open category (the id the activity was opened with). */
    val categoryId: String? get() = shopId

    /**
     * Gives the same injected presenter under a second name.
     */
    val presenter: DetailPresenter<DetailView> get() = mPresenter

    fun showCategory(category: Category) = openCategory(category)

    /** Shows the share and wishlist buttons again, the wishlist one as a spinner while [isLoading]. */
    fun loadShareLink(text: String, isInWishList: Boolean, isLoading: Boolean) =
        setShareIcons(text, isInWishList, isLoading)

    /** Opens the system share sheet with [text] (the item's link and hashtags). */
    fun shareLink(text: String) {
        // Sends the text as text/plain to any app that accepts ACTION_SEND. A null chooser title
        // leaves the system default.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, null))
    }

    /** The open store's terms of service, in their sheet. */
    private fun showTerms() = TermOfServiceBottomSheet()
        .setItems((viewModel.storeFlow.value as Store).termsOfServices).show(supportFragmentManager, "terms")

    /** The toolbar's share buttons ([icons]) of [activity] share [text]. */
    @Suppress("UNUSED_PARAMETER")
    private fun openShareLink(icons: List<Drawable?>, activity: ShopActivity, text: String) = activity.shareLink(text)

    companion object
}
