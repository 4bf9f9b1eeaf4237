/*
 * Builds the shop showcase screen in code: an app bar, a search box that opens search in
 * ShopActivity, and a vertical list of product sections. setUp connects the list to the
 * activity-scoped view model. It first builds the adapter, then pushes every emitted section list
 * into it. Each cart-state emission rewrites every listed product's selected count. The adapter's
 * click callbacks open ShopActivity with a type code, an id, the current cart and the product
 * type. A scroll listener reports through scrollCallback whether the list's first item is visible.
 */
package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.shop.flow.ShopAction

import analytics.FontUtils
import analytics.ShopAnalytics
import analytics.color
import analytics.getColor

import appbar.AppBarUi
import appbar.createAppBar

import colors.colorOf

import com.google.android.material.appbar.AppBarLayout

import dagger.hilt.android.AndroidEntryPoint

import shop.dto.ProductCategory

import gestures.RecyclerGestureListener

import handlers.BackPressHandler

import ir.mimelin.android.R
import app.inquiry.DeepLinkRouter
import ir.mimelin.android.data.model.api.element.Element
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import ir.mimelin.android.ui.shop.splash.ShopBaseActivity

import java.io.Serializable

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.constraint.layout.constraintLayout

import product.ProductSectionState.ProductSectionContent.ProductSection

import app.showcase.ShowcaseAdapter

import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView

import store.AppStateStore
import store.ProductTypeHolder

import viewmodel.BaseShopViewModel

@AndroidEntryPoint(BaseFragment::class)
open class ShopShowcaseFragment : Hilt_ShopShowcaseFragment(),
    RecyclerView.OnItemTouchListener, BackPressHandler {

    companion object {}

    /**
     * Open so a subclass can show another category; this value is stored in ProductTypeHolder,
     * given to the adapter and put in each item-click intent.
     */
    open val productType: ProductCategory = ProductCategory.SHOP

    private lateinit var appBarUi: AppBarUi
    /**
     * Assigned only in buildAdapter, so the sections collector and updateAdapterLoadings must not
     * run before it, or the lateinit access throws.
     */
    lateinit var mAdapter: ShowcaseAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var gestureDetector: GestureDetector
    /**
     * Called on every scroll with true only while the item at position 0 is the first visible one;
     * null means nothing is reported.
     */
    var scrollCallback: ((Boolean) -> Unit)? = null
    private var savedPosition = 0

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance.
     */
    val viewModel: BaseShopViewModel by activityViewModels<ShopViewModel>()

    /**
     * Cleared and refilled on each sections emission, and the same list instance is handed to the
     * adapter every time.
     */
    private val adapterItems = ArrayList<ProductSection>()

    /** The sections shown, and the page of them the list has reached (see appendPageCoroutine). */
    val dataList: List<ProductSection> get() = adapterItems
    var page = 0

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): CoordinatorLayout = requireContext().coordinatorLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // The back button finishes the host activity; the cast throws ClassCastException if the
        // host is not a ShopBaseActivity.
        appBarUi = createAppBar(
            context,
            R.string.shop7030,
            onBackClick = {
                (requireActivity() as ShopBaseActivity).finish()
            }
        )
        // The receiver here is the root coordinator layout, so the id goes on the root, not on the
        // app bar.
        id = R.id.shop_app_bar
        addView(appBarUi.root, CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.TOP
            // Pairs with the ScrollingViewBehavior on the content below, so the content is laid
            // out under the app bar.
            behavior = AppBarLayout.Behavior()
        })
        addView(verticalLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            backgroundResource = R.color.screenBackgroundColor
            // Touches on the empty area are forwarded to the list
            setOnTouchListener { _, event ->
                recyclerView.onTouchEvent(event)
                // Returning true consumes the event, so this layout keeps getting the rest of the
                // gesture and passes it on.
                true
            }
            val searchBox = horizontalLayout {
                setPadding(dip(12), dip(12), dip(12), dip(12))
                background = GradientDrawable().apply {
                    cornerRadius = dp(10)
                    setTint(getColor(requireContext(), R.color.surface_color))
                }
                addView(imageView {
                    setImageResource(R.drawable.ic_search)
                    setColorFilter(color(R.color.colorTextPrimary))
                }, LinearLayout.LayoutParams(dip(24), dip(24)))
                addView(textView {
                    text = getString(R.string.search_hint)
                    setTextColor(colorOf(context, R.color.textHintColor))
                    textSize = 12f
                    typeface = FontUtils.font(requireContext())
                }, LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginStart = dip(10)
                })
                // The product type sent here is read from ProductTypeHolder at click time, not
                // from the productType field.
                setOnClickListener {
                    ShopAnalytics.trackSearchClick()
                    val intent = Intent(activity, ShopActivity::class.java)
                    intent.putExtra("search", true)
                    intent.putExtra("productType", ProductTypeHolder.productType.type)
                    intent.putExtra("primaryColor", "#F24C27")
                    startActivity(intent)
                }
            }
            // Anko's builder adds this strip to the vertical layout as soon as it is built, ahead
            // of the search box added below.
            constraintLayout {
                setBackgroundColor(color(R.color.surface_color))
            }.lParams(matchParent, wrapContent)
            addView(searchBox, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                leftMargin = dip(16)
                rightMargin = leftMargin
                topMargin = dip(12)
                bottomMargin = dip(4)
            })
            recyclerView = recyclerView {
                isVerticalScrollBarEnabled = false
                clipToPadding = false
                // A cache this large keeps off-screen item views bound instead of returning them
                // to the recycled pool.
                setItemViewCacheSize(1048576)
            }
            addView(recyclerView, CoordinatorLayout.LayoutParams(matchParent, matchParent).apply {
                gravity = Gravity.NO_GRAVITY
            })
            recyclerView.layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
            gestureDetector =
                GestureDetector(requireContext(), RecyclerGestureListener(this, recyclerView, 1))
            // Registering the fragment routes every touch on the list through
            // onInterceptTouchEvent, which feeds the gesture detector.
            recyclerView.addOnItemTouchListener(this@ShopShowcaseFragment)
        }, CoordinatorLayout.LayoutParams(matchParent, matchParent).apply {
            gravity = Gravity.NO_GRAVITY
            behavior = AppBarLayout.ScrollingViewBehavior()
        })
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        // Returning false never steals the gesture, so the list still scrolls and handles clicks
        // itself, and onTouchEvent is never called.
        return false
    }

    override fun setUp(view: View) {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            ProductTypeHolder.updateProductType(productType)
        }
        viewModel.attachView(this)
        // scrollListener is a property initialized at construction, so it is already non-null here
        // even though it is declared further down.
        recyclerView.addOnScrollListener(scrollListener)
        // The view model is synced both when the fragment resumes and in onPause.
        lifecycleScope.launchWhenResumed { viewModel.sync() }

        lifecycleScope.launch {
            lifecycleScope.launchWhenResumed {
                buildAdapter(productType)
            }.join()
            lifecycleScope.launchWhenResumed {
                // Each new list replaces the previous content completely; the block does not
                // suspend, so collectLatest never cuts an update short.
                viewModel.sections.collectLatest { sections ->
                    adapterItems.clear()
                    adapterItems.addAll(sections)
                    mAdapter.setItems(adapterItems)
                }
            }
        }

        // Sent once per setUp, when the lifecycle reaches CREATED.
        lifecycleScope.launchWhenCreated {
            viewModel.actions.send(ShopAction.ScrollTopAction)
        }

        lifecycleScope.launchWhenResumed {
            // Each cart emission discards the value and re-reads the cart inside
            // updateAdapterLoadings.
            AppStateStore.cartState.collectLatest {
                updateAdapterLoadings()
            }
        }
    }

    override fun onPause() {
        viewModel.sync()
        super.onPause()
    }

    /** Opens a tapped banner's link (a shop screen, a web page or another app link). */
    private fun openElement(element: Element) {
        // A null action, a null link or an empty link does nothing.
        element.action?.link?.takeIf { it.isNotEmpty() }?.let { DeepLinkRouter.handleDeepLink(it, requireContext()) }
    }

    /**
     * Each navigation callback builds the same intent: "t" is an IdType code and "i" an id. A
     * section click opens its id as a Category. The cast to Serializable? throws if the cart value
     * is not Serializable; null passes through.
     */
    private fun buildAdapter(productType: ProductCategory) {
        mAdapter = ShowcaseAdapter(productType, {
            ShopAnalytics.trackCategoryClick(it)
            val context: Context = requireActivity()
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("t", IdType.Category.value)
            intent.putExtra("i", it.id)
            intent.putExtra("CART_RESPONSE", AppStateStore.cartState.value as Serializable?)
            intent.putExtra("productType", productType)
            context.startActivity(intent)
        }, { banner ->
            ShopAnalytics.trackStoreBannerClick(banner)
            openElement(banner)
        }, { product -> // product click
            val context: Context = requireActivity()
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("t", IdType.Product.value)
            intent.putExtra("i", product.id)
            intent.putExtra("CART_RESPONSE", AppStateStore.cartState.value as Serializable?)
            intent.putExtra("productType", productType)
            context.startActivity(intent)
        }, { section: ProductSection ->
            val context: Context = requireActivity()
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("t", IdType.Category.value)
            intent.putExtra("i", section.id)
            intent.putExtra("CART_RESPONSE", AppStateStore.cartState.value as Serializable?)
            intent.putExtra("productType", productType)
            context.startActivity(intent)
        }, { store ->
            val context: Context = requireActivity()
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("t", IdType.Shop.value)
            intent.putExtra("i", store.shopId)
            intent.putExtra("CART_RESPONSE", AppStateStore.cartState.value as Serializable?)
            intent.putExtra("productType", productType)
            context.startActivity(intent)
        }, { productId, increase ->
            lifecycleScope.launchWhenCreated {
                // The count change is only requested here; updated counts reach the list through
                // cartState and updateAdapterLoadings.
                viewModel.updateProductCount(productId, increase)
            }
        }, {
            lifecycleScope.launchWhenResumed {
                // Loading more is held back until the fragment is resumed.
                viewModel.loadMore()
            }
        })
        recyclerView.adapter = null
        // mAdapter is assigned at once, but the list shows it only when the posted runnable runs;
        // until then it has no adapter.
        recyclerView.post { recyclerView.adapter = mAdapter }
    }

    /**
     * Example: if the cart holds product 7 with quantity 3, product 7 shows 3 and product 8 shows
     * 0. A null quantity or a null cart gives 0. Every product's loading flag is cleared whether
     * or not it is in the cart.
     */
    private fun updateAdapterLoadings() {
        lifecycleScope.launchWhenCreated {
            val shopResponse = AppStateStore.cartState.value

            val cartResponse: List<CartProduct>? = shopResponse?.cart?.products
            for (i in 0 until mAdapter.itemCount) {
                val section = mAdapter.getItem(i)

                section?.products?.forEach { product ->
                    cartResponse?.find { it.productId == product.id }
                        ?.let {
                            product.setSelectedCount(it.quantity ?: 0)
                        } ?: run {
                        product.setSelectedCount(0)
                    }
                    product.setLoadingCount(false)
                }
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollCallback?.let {
                // With an empty list the position is NO_POSITION (-1), so false is reported.
                it((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0)
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
}
