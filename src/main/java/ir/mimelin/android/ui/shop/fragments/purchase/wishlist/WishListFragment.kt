/*
 * Shows wish-list products from an activity-scoped view model in a padded vertical list, with a
 * centered empty-state placeholder and a looping loading animation stacked above it. onCreateView
 * builds all views in code and stores them in lateinit fields that onViewCreated and later
 * callbacks read. Each onResume starts one collector that sends a dismiss action and then mirrors
 * every product list into the adapter and the placeholder's visibility. Tapping a product opens
 * ShopActivity.
 */
package ir.mimelin.android.ui.shop.fragments.purchase.wishlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.ShopAnalytics
import analytics.dpToPx
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import app.appbar.PlaceholderView
import app.appbar.createPlaceholder
import app.shop.flow.ScreenAction
import base.BackPressHandler
import base.BaseAppBarFragment
import com.airbnb.lottie.LottieAnimationView
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopProfileViewModel
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import store.AppStateStore
import store.ProductTypeHolder
import ui.productlist.ProductListAdapter
import ui.productlist.ProductListViewModel
import splitties.views.dsl.recyclerview.R as SplittiesR

@AndroidEntryPoint(BaseAppBarFragment::class)
class WishListFragment : Hilt_WishListFragment(), BackPressHandler {

    /** Job of the coroutine started in onResume **/
    private var resumeJob: Job? = null

    /** Product list adapter **/
    private val productAdapter = ProductListAdapter { product ->
        val productType = ProductTypeHolder.getProductType()
        // The activity, not the fragment, starts ShopActivity, and the extras carry the product id
        // with its id type, the current cart snapshot, the held product type and the product
        // itself.
        val context = requireActivity()
        val intent = Intent(context, ShopActivity::class.java).apply {
            putExtra("t", IdType.Product.value)
            putExtra("i", product.id)
            val cartResponse = AppStateStore.cartResponseFlow().value
            // A null cart response passes this cast, but a non-null value must be Serializable or
            // the cast throws.
            putExtra("CART_RESPONSE", cartResponse as Serializable?)
            putExtra("productType", productType)
            putExtra("DATA", product)
        }
        context.startActivity(intent)
    }

    /** Recyclerview used to display products **/
    private lateinit var rv: RecyclerView

    /** Emptystate view **/
    private lateinit var emptyState: PlaceholderView

    /** Loading view **/
    private lateinit var loadingView: LottieAnimationView

    /**
     * The instance is scoped to the host activity, so other fragments of that activity share the
     * same products and actions.
     */
    private val wishListViewModel: ProductListViewModel by activityViewModels<ShopProfileViewModel>()

    /**
     * rv is set in onCreateView, so this must run after it, or reading the lateinit field throws.
     */
    override fun onViewCreated(view: View) {
        ShopAnalytics.trackWishListProducts()
        wishListViewModel.attachView(this)

        rv.adapter = productAdapter
    }

    override fun hideLoading() {
        // Launching on the main dispatcher lets callers on any thread toggle the animation; the
        // change happens on a later main-thread pass, not before this returns.
        CoroutineScope(Dispatchers.Main).launch {
            loadingView.setGone()
        }
    }

    override fun showLoading() {
        CoroutineScope(Dispatchers.Main).launch {
            loadingView.setVisible()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The FrameLayout stacks the list, the placeholder and the animation in the order they are
        // added, so later children draw on top.
        return LinearLayout(requireContext()).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL

            val frameLayout = FrameLayout(context).apply {
                id = View.NO_ID

                val viewInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val recyclerView = viewInflater.inflate(
                    SplittiesR.layout.recyclerview_with_scrollbars, null, false
                ) as RecyclerView
                recyclerView.apply {
                    // The list gets 16 dp at the top and bottom, and with clipToPadding false,
                    // items scroll through that padding instead of being cut off at it.
                    val verticalPadding = dpToPx(16)
                    setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
                    clipToPadding = false
                    layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
                }
                addView(recyclerView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
                rv = recyclerView

                val placeholder = context.createPlaceholder(
                    R.drawable.ico_zero_box,
                    R.string.theres_nothing_here,
                    2131100740
                )
                // The placeholder stays hidden until the products collector in onResume receives
                // an empty list.
                placeholder.root.setGone()
                emptyState = placeholder

                val lottieView = LottieAnimationView(requireContext()).apply {
                    // The animation starts gone and is shown or hidden only through showLoading
                    // and hideLoading; it repeats indefinitely at 2.5 times normal speed.
                    setGone()
                    speed = 2.5f
                    setAnimation(R.raw.loading_animation)
                    repeatCount = Animation.INFINITE
                    u()
                }
                loadingView = lottieView

                addView(emptyState.root, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                })
                addView(loadingView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER
                })
            }
            addView(frameLayout, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
        }
    }

    override fun onDestroy() {
        // This cancels the fragment's own lifecycle scope before the base class finishes
        // destruction.
        lifecycleScope.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Stopping the collector keeps it from writing to emptyState and the adapter after the
        // view is gone.
        resumeJob?.cancel()
        super.onDestroyView()
    }

    override fun onResume() {
        // Each resume restarts collection, so the previous job is cancelled first to keep
        // collectors from stacking up.
        super.onResume()
        // Cancel any existing job
        resumeJob?.cancel()
        // Send the dismiss action and collect the product list
        resumeJob = viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // The send runs in a child coroutine so a suspending send cannot delay the collection
            // below, and every resume sends the dismiss action again.
            launch { wishListViewModel.actions.send(ScreenAction.DismissAction) }

            // Collect product list
            wishListViewModel.products.collectLatest { products ->
                emptyState.root.setVisibleIf(products.isEmpty())
                // collectLatest drops work on an older list when a newer one arrives; an empty
                // list shows the placeholder and clears the adapter, while three products hide it
                // and show three rows.
                productAdapter.submitList(products)
            }
        }
    }
}
