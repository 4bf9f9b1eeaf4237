/*
 * Shows the shopping cart as a list of carts built in code, keeps it in step with the shared
 * AppStateStore.cartState, and sends the user on to shop, product, delivery-method or payment
 * screens. onCreateView builds a toolbar above a frame that stacks an empty placeholder, a content
 * column (list plus shipping button) and a loading animation. setUp then collects cart state while
 * resumed: setCarts rebuilds the list rows, and delivery info goes to the bills summary view. User
 * actions reach the activity-shared ShopViewModel as ShopAction messages or loadPage requests. A
 * delivery-method screen started for a result returns an edited Cart, which is patched into its
 * matching row in place.
 */
package ir.mimelin.android.ui.shop.fragments.purchase

import ir.mimelin.android.ui.base.BaseFragment

import app.shop.flow.ShopAction
import analytics.ShopAnalytics
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.appbar.TransactionListView
import appbar.createConfirmDeleteDialog
import appbar.createPlaceholder
import appbar.createToolbar
import base.BackPressHandler
import app.shop.ui.BillsSummaryView
import billing.createBillsSummaryView
import app.shop.adapter.CartAdapter
import app.shop.adapter.CartListItem
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import dagger.hilt.android.AndroidEntryPoint
import shop.dto.CartState
import shop.dto.DeleteShopCartRequest
import extensions.applyPrimaryColor
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import splitties.dimensions.dip
import splitties.resources.colorSL
import splitties.views.bottomPadding
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.recyclerview.recyclerView
import splitties.views.horizontalPadding
import splitties.views.recyclerview.verticalLayoutManager
import splitties.views.topPadding
import store.AppStateStore
import store.ProductTypeHolder

/**
 * The annotation's argument names BaseFragment as the superclass of the generated
 * Hilt_CartFragment, which this class extends.
 */
@AndroidEntryPoint(BaseFragment::class)
class CartFragment : Hilt_CartFragment(), BackPressHandler {
    private lateinit var adapter: CartAdapter
    private lateinit var toolbar: TransactionListView
    /**
     * Backing list reused by setCarts: it is cleared and refilled on every cart-state emission,
     * then handed to the adapter.
     */
    private val cartItems = mutableListOf<CartListItem>()
    /**
     * Invoked from the bills summary submit listener; while it is null, submit does nothing.
     */
    private var checkoutCallback: (() -> Unit)? = null
    private var payBottomLayout: BillsSummaryView? = null

    /**
     * Nullable so that setCarts can skip its work when an emission arrives before the view has
     * been built.
     */
    private var recyclerView: RecyclerView? = null

    private lateinit var loadingView: LottieAnimationView
    /**
     * Scoped to the hosting activity, so this fragment shares one ShopViewModel and its
     * actionChannel with the activity's other screens.
     */
    val viewModel: ShopViewModel by activityViewModels()

    /**
     * Registered at construction because the Activity Result API requires registration before the
     * fragment is created; it is launched from onDeliveryClick.
     */
    private val deliveryMethodResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onDeliveryMethodResult(it) }

    /**
     * Uses only RESULT_OK results that carry a Cart under "CART_DATA". A cancelled result or a
     * missing or non-Cart extra returns early and changes nothing.
     */
    private fun onDeliveryMethodResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val changeCart = result.data?.getSerializableExtra("CART_DATA") as? Cart ?: return
            // send suspends, so the ResetAction is posted from a coroutine that starts once the
            // fragment is at least created.
            lifecycleScope.launchWhenCreated {
                viewModel.actionChannel.send(ShopAction.ResetAction)
            }
            // Finds the first CartItem row whose cartId equals the returned one and keeps its
            // position. For example, rows with cartIds 5 and 9 and a returned cartId 9 give index
            // 1. When no row matches, nothing is updated.
            adapter.getItems().withIndex()
                .filter { it.value is CartListItem.CartItem }
                .firstOrNull { ((it.value as CartListItem.CartItem).cartItem).cartId == changeCart.cartId }
                ?.let {
                    (it.value as CartListItem.CartItem).cartItem.extraInfo = changeCart.extraInfo
                    (it.value as CartListItem.CartItem).cartItem.isClientExtraInfoFilled = true
                    // The Cart was mutated in place, so the adapter sees no change until this
                    // rebinds that one row.
                    adapter.notifyItemChanged(it.index)
                }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs on every attach, before any view exists.
        ShopAnalytics.trackViewCartPage()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The toolbar back button goes through the activity's dispatcher, so it takes the same
        // path as the system back key.
        toolbar = requireContext().createToolbar(R.string.cart, onBackClick = {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        })
        // CartAdapter takes three lambdas in order: open a shop, change a quantity, open a
        // product. The first starts ShopActivity with "t" set to the shop IdType value and "i" set
        // to the shop id.
        adapter = CartAdapter({ shopId ->
            val context: Context = requireActivity()
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("t", IdType.Shop.value)
            intent.putExtra("i", shopId)
            context.startActivity(intent)
        }, { cartItem, quantity, specialFieldId, isIncrement ->
            lifecycleScope.launchWhenCreated {
                // The increment flag is passed as productType and the special field id as colorId.
                viewModel.actionChannel.send(
                    ShopAction.AddToCartAction(
                        cartItem,
                        quantity,
                        colorId = specialFieldId,
                        productType = isIncrement,
                        productId = cartItem.id
                    )
                )
            }
        }, { productId, colorId ->
            val productType = ProductTypeHolder.currentType
            // Passes the product id under both "i" and "DATA", along with the current cart-state
            // snapshot, the global ProductTypeHolder type and the colour id.
            val context: Context = requireActivity()
            val intent = Intent(context, ShopActivity::class.java)
            intent.putExtra("t", IdType.Product.value)
            intent.putExtra("i", productId)
            intent.putExtra("CART_RESPONSE", AppStateStore.cartState.value)
            intent.putExtra("productType", productType)
            intent.putExtra("DATA", productId)
            intent.putExtra("colorId", colorId)
            context.startActivity(intent)
        })
        recyclerView = requireContext().recyclerView {
            layoutManager = verticalLayoutManager()
            isVerticalScrollBarEnabled = true
            topPadding = dip(4)
            // With clipToPadding off, rows scroll through the top and bottom padding instead of
            // being clipped at it.
            clipToPadding = false
            bottomPadding = dip(12)
        }

        // Asks for confirmation using the shop title, or an empty string when it is null. On
        // confirm it records analytics and requests deletion by cartId. When cartId is null, only
        // the analytics event is sent.
        adapter.setIncreaseCallback { item ->
            requireContext().createConfirmDeleteDialog(
                getString(R.string.cart), item.shopTitle.orEmpty()
            ) {
                ShopAnalytics.trackDeleteSellerProduct(item)
                item.cartId?.let { cartId ->
                    viewModel.loadPage(DeleteShopCartRequest("cart", cartId))
                }
            }.show()
        }
        adapter.setProductCallback { item ->
            startActivity(Intent(activity, ShopActivity::class.java).putExtra("special_field", item))
        }

        payBottomLayout = requireContext().createBillsSummaryView().apply {
            setOnSubmitListener {
                checkoutCallback?.invoke()
            }
        }
        return requireContext().verticalLayout {
            addView(toolbar.root, LinearLayout.LayoutParams(matchParent, wrapContent))
            // Children are drawn in the order they are added: placeholder, content, then loading
            // view, so the loading animation sits on top.
            val frame = frameLayout {
                val placeholder = context.createPlaceholder(
                    R.drawable.ripple_animation, R.string.empty_cart, R.color.void_theme_color
                ).root
                addView(placeholder, FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER))
                val content = requireContext().verticalLayout {
                    // Forces left-to-right layout whatever the device locale.
                    layoutDirection = View.LAYOUT_DIRECTION_LTR
                    // A height of 0 with weight 1 gives the list all the height left after the
                    // button container.
                    addView(recyclerView, LinearLayout.LayoutParams(matchParent, 0).apply { weight = 1.0f })
                    val buttonContainer = frameLayout {
                        horizontalPadding = dip(16)
                        topPadding = dip(16)
                        bottomPadding = dip(16)
                        val buttonCornerRadius = context.resources.getDimension(R.dimen.corner_radius_a).toInt()
                        val submitButton = MaterialComponentsStyles(context).button.unelevated {
                            includeFontPadding = false
                            setTextColor(context.colorSL(R.color.state_btn_text))
                            typeface = ResourcesCompat.getFont(context, R.font.iransans_mobile)
                            textSize = 14F
                            setText(R.string.choose_shipping_method)
                            insetBottom = 0
                            insetTop = 0
                            setRippleColorResource(R.color.btn_ripple)

                            // Set cornerRadius
                            cornerRadius = buttonCornerRadius
                            // The same corner_radius_a dimension sets both the corner radius and
                            // the button height.
                            setHeight(context.resources.getDimension(R.dimen.corner_radius_a).toInt())
                            // The first matching state wins, so the enabled entry comes first; a
                            // disabled button fails state_enabled and falls to the negated entry.
                            setBackgroundTintList(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(android.R.attr.state_enabled),
                                        intArrayOf(-android.R.attr.state_enabled)
                                    ), intArrayOf(
                                        ContextCompat.getColor(context, R.color.state_btn_enabled),
                                        ContextCompat.getColor(context, R.color.state_btn_disabled)
                                    )
                                )
                            )
                            // Resolves the theme's colorPrimary with references followed. If the
                            // attribute holds a literal colour rather than a reference, resourceId
                            // is 0.
                            val value = TypedValue()
                            context.theme.resolveAttribute(android.R.attr.colorPrimary, value, true)
                            applyPrimaryColor(value.resourceId)
                            setOnClickListener { onDeliveryClick() }
                        }
                        addView(submitButton, FrameLayout.LayoutParams(matchParent, wrapContent))
                    }
                    addView(buttonContainer, LinearLayout.LayoutParams(matchParent, wrapContent))
                    layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                }
                addView(content, FrameLayout.LayoutParams(matchParent, matchParent))
                // Starts gone and loops forever at 2.5x speed, so visibility alone decides whether
                // it shows.
                loadingView = LottieAnimationView(requireContext()).apply {
                    setGone()
                    speed = 2.5f
                    setAnimation(R.raw.app7030)
                    repeatCount = LottieDrawable.INFINITE
                    playAnimation()
                }
                addView(loadingView, FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER))
                // Bound to the view lifecycle, so collection stops when the view is destroyed. A
                // null state, null body, or null or empty carts list counts as empty and shows the
                // placeholder instead of the content.
                viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                    AppStateStore.cartState.collectLatest { data ->
                        val isEmpty = data?.body?.carts.isNullOrEmpty()
                        placeholder.setVisibleIf(isEmpty)
                        content.setVisibleIf(!isEmpty)
                    }
                }
            }
            addView(frame, LinearLayout.LayoutParams(matchParent, matchParent))
        }
    }

    /**
     * Compares with == true, so a null hasDelivery counts as false. If any cart needs delivery,
     * the delivery screen is launched for a result so onDeliveryMethodResult can patch the row.
     * Otherwise, and also when the state is null, the payment screen opens with no result.
     */
    private fun onDeliveryClick() {
        val hasImmediatePurchase =
            AppStateStore.cartState.value?.body?.carts?.any { it.hasDelivery == true } ?: false
        if (hasImmediatePurchase) {
            val intent = Intent(activity, ShopActivity::class.java)
            intent.putExtra("deliver_method", "deliver_method")
            deliveryMethodResultLauncher.launch(intent)
        } else {
            val intent = Intent(activity, ShopActivity::class.java)
            intent.putExtra("payment", "payment")
            startActivity(intent)
        }
    }

    /**
     * This collector uses the fragment's own lifecycleScope, not the view's, and runs only while
     * resumed. collectLatest drops an unfinished rebuild when a newer state arrives.
     */
    override fun setUp(view: View) {
        viewModel.attachView(this)
        lifecycleScope.launchWhenResumed {
            AppStateStore.cartState.collectLatest { data ->
                data?.body?.carts?.let { cart ->
                    setCarts(cart)
                    data?.body?.deliveryInfo?.let { detail ->
                        showHeader(detail)
                        // Builds 1-based positions of carts whose isClientExtraInfoFilled is true.
                        // For flags [true, null, true], positions 1..3 filter down to [1, 3].
                        updatePayBottom(detail, cart.mapIndexed { index, item ->
                            index + 1
                        }.filter {
                            cart[it - 1].isClientExtraInfoFilled == true
                        }
                        )
                    }
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            viewModel.actionChannel.send(ShopAction.ResetAction)
        }
        ShopAnalytics.trackShowShopCart()
    }

    override fun showLoading() {
        // A fresh Main-dispatcher scope lets callers on any thread touch the view; it is not tied
        // to the fragment lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            loadingView.setVisible()
        }
    }

    override fun hideLoading() {
        CoroutineScope(Dispatchers.Main).launch {
            loadingView.setGone()
        }
    }

    /**
     * Does nothing until recyclerView exists. On each call it re-attaches the adapter and submits
     * the shared list, so the list always reflects only the latest carts.
     */
    fun setCarts(data: List<Cart>) {
        recyclerView?.let {
            cartItems.clear()
            cartItems.addAll(data.map { CartListItem.CartItem(it) })
            it.adapter = adapter
            adapter.submitItems(cartItems)
        }
    }

    private fun showHeader(data: CartState.DeliveryInfo) {
        CartListItem.PreInvoiceItem(data)
    }

    private fun updatePayBottom(data: CartState.DeliveryInfo, selectedItemsIndex: List<Int>) {
        // Skipped while payBottomLayout is null because of the safe call.
        payBottomLayout?.bindSelectedItems(
            data, selectedItemsIndex
        )
    }

    companion object {}

    override fun onDestroy() {
        // Cancels every coroutine started in the fragment's lifecycleScope, including the setUp
        // collector, before the base class tears down.
        lifecycleScope.cancel()
        super.onDestroy()
    }
}
