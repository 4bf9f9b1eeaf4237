/*
 * Shows one purchase order as a single RecyclerView list, with a loading indicator stacked over it
 * in a FrameLayout. onViewCreated attaches the fragment to ShopViewModel and requests the order
 * named by the navigation arguments. Two coroutines that run while the fragment is resumed then
 * keep the list current: one rebuilds every row from each order-details emission, and the other
 * writes cart quantities into product rows. A quantity change goes from the adapter callback into
 * the view model's action channel, and the updated cart comes back through CartStore. showLoading
 * and hideLoading only toggle the overlay.
 */
package ir.mimelin.android.ui.shop.activity

import ir.mimelin.android.ui.base.BaseFragment

import app.shop.flow.ShopAction
import app.shop.adapter.CheckoutItem
import app.shop.adapter.ShopItemsAdapter
import analytics.PriceFormatter
import analytics.setGone
import analytics.setVisible
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import shop.dto.PurchaseOrderDetailsResponse
import app.shop.ui.InfoItem
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.ui.shop.self.ShopActivity
import ir.mimelin.android.ui.shop.self.ShopViewModel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import loading.LoadingViewBinding
import loading.createLoadingUi
import app.nav.shop.PurchaseOrderDetailsFragmentArgs
import app.nav.shop.PurchaseOrderDetailsFragmentDirections
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import store.CartStore
import store.ProductTypeStore

/**
 * Hilt generates Hilt_PurchaseOrderDetailsFragment from BaseFragment as the real superclass, which
 * is what lets viewModels() hand back an injected ShopViewModel.
 */
@AndroidEntryPoint(BaseFragment::class)
class PurchaseOrderDetailsFragment : Hilt_PurchaseOrderDetailsFragment(), BackPressHandler {

    private lateinit var loadingView: LoadingViewBinding
    private lateinit var rvOrders: RecyclerView
    private val shopViewModel by viewModels<ShopViewModel>()
    private lateinit var mAdapter: ShopItemsAdapter
    /**
     * Only the quantity callback sets this, and it sets it to true. Until then the cart collector
     * skips every emission. Nothing here sets it back to false, so every cart emission after the
     * first change is applied.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Holds the id of the product whose quantity changed most recently. The cart collector matches
     * cart items against it.
     */
    private var productId: String? = null
    /**
     * One list is reused for the whole screen: each order-details emission clears it, refills it
     * and passes it to the adapter.
     */
    private val items = ArrayList<CheckoutItem>()
    private val navArgs by navArgs<PurchaseOrderDetailsFragmentArgs>()
    /**
     * True only when purchaseStatus equals exactly "delivered". Any other value, or null, gives
     * false.
     */
    private var isDelivered: Boolean = false

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflaterService =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The RecyclerView is inflated with a null root, so it has no layout params until addView
        // below supplies them.
        rvOrders = inflaterService.inflate(
            splitties.views.dsl.recyclerview.R.layout.recyclerview_with_scrollbars, null, false
        ) as RecyclerView

        with(rvOrders) {
            layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
            isVerticalScrollBarEnabled = false
        }

        // The loading overlay starts gone, and only showLoading makes it visible.
        loadingView = createLoadingUi(requireContext(), withImage = true)
        loadingView.root.setGone()

        // The list is added first and the loading view second, so the loading view draws on top,
        // centred in the frame.
        return requireContext().frameLayout {
            addView(rvOrders, FrameLayout.LayoutParams(matchParent, wrapContent).apply { gravity = -1 })
            addView(loadingView.root, FrameLayout.LayoutParams(wrapContent, wrapContent).apply { gravity = Gravity.CENTER })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        super.onCreate(savedInstanceState)

        // The view is attached and the cart initialised before any order load is requested.
        shopViewModel.attachView(this)
        shopViewModel.initCart()

        isDelivered = navArgs.purchaseStatus == "delivered"

        // cartId and purchaseId are checked separately. If both are non-null, loadOrder runs
        // twice, once with each id.
        navArgs.cartId?.let { shopViewModel.loadOrder(it) }
        navArgs.purchaseId?.let { shopViewModel.loadOrder(it) }

        // The adapter reports three events: quantity changes, which go to the view model; comment
        // requests, which navigate to the comments screen; and product taps, which open
        // ShopActivity.
        mAdapter = ShopItemsAdapter(
            onNumberChangeListener = { product, isInIncrement, _ ->
                pendingRefresh = true
                productId = product.id
                lifecycleScope.launchWhenCreated {
                    // send on the action channel can suspend, so it runs in a lifecycle coroutine
                    // instead of directly in the click callback. The colour is left null.
                    shopViewModel.getActionChannel().send(
                        ShopAction.AddToCartAction(
                            product = product,
                            inIncrement = isInIncrement,
                            colorId = null,
                            productId = product.id
                        )
                    )
                }
            },
            onSetProductCommentListener = {
                findNavController().navigate(
                    PurchaseOrderDetailsFragmentDirections
                        .actionPurchaseOrderDetailsToShopComments(it)
                )
            },
            onProductClickListener = { productId ->
                val productTypeS = ProductTypeStore.getProductType()
                val intent = Intent(requireActivity(), ShopActivity::class.java)
                intent.putExtra("t", IdType.Product.value)
                intent.putExtra("i", productId)
                intent.putExtra("CART_RESPONSE", CartStore.getCart().value)
                intent.putExtra("productType", productTypeS)
                requireActivity().startActivity(intent)
            })
        rvOrders.adapter = mAdapter

        // Push the cart quantities of the last changed product into its rows
        lifecycleScope.launchWhenResumed {
            // collectLatest cancels an update that is still running when a newer cart value
            // arrives, so only the latest cart is fully applied.
            CartStore.getCart().collectLatest { res ->
                if (!pendingRefresh) return@collectLatest
                res?.let { cartState ->
                    for (position in 0..mAdapter.itemCount) {
                        // The viewType comparison picks product rows, and the is-check below
                        // smart-casts the row so its productCountFlow can be reached.
                        if (mAdapter.getItem(position)?.viewType == CheckoutItem.CheckoutProductItem.viewType) {
                            val item = mAdapter.getItem(position)
                            if (item is CheckoutItem.CheckoutProductItem) {
                                // Every cart in the state is searched. If the changed product
                                // appears in several carts, each match emits in turn, so the last
                                // one wins. With quantities 2 then 3, the row receives (2, false)
                                // and then (3, false). A null quantity is sent as 0.
                                cartState.data?.carts?.forEachIndexed { _, cart ->
                                    cart.items?.filter { cartProduct -> cartProduct.productId == productId }
                                        ?.forEachIndexed { _, cartProduct ->
                                            item.data.productCountFlow.emit((cartProduct.quantity ?: 0) to false)
                                        }
                                }
                            }
                        }
                    }
                } ?: run {
                    // Without a cart state every product row gets the -10 marker
                    for (position in 0..mAdapter.itemCount) {
                        val item = mAdapter.getItem(position)
                        if (item is CheckoutItem.CheckoutProductItem) {
                            item.data.productCountFlow.emit(-10 to false)
                        }
                    }
                }
            }
        }

        lifecycleScope.launchWhenResumed {
            // A null emission is ignored, so the list shown before stays on screen.
            shopViewModel.getOrderDetails().collectLatest {
                if (it == null) return@collectLatest
                // Each emission rebuilds the whole list from scratch rather than patching rows.
                items.clear()

                // Spacer heights are given in dp and converted to pixels with Anko's dip. For
                // example, 26 dp becomes 26 times the display density.
                items.add(CheckoutItem.SpaceItem(requireActivity().dip(26)))
                items.add(
                    CheckoutItem.TitleItem(
                        R.string.title_receiver_information,
                        R.drawable.ic_outline_person_outline_24,
                        R.color.orange
                    )
                )
                items.add(CheckoutItem.SpaceItem(requireActivity().dip(16)))

                // Only the product at lastIndex gets true. With three products, indices 0 and 1
                // get false and index 2 gets true. The spacer after the products is added only
                // when the item list is non-null.
                it.data?.items?.let { products ->
                    products.forEachIndexed { index, product ->
                        items.add(CheckoutItem.CheckoutProductItem(product, index == products.lastIndex))
                    }
                    items.add(CheckoutItem.SpaceItem(requireActivity().dip(26)))
                }

                it.data?.deliveryInfo?.let { delivery ->
                    if (PurchaseOrderDetailsResponse.DeliveryInfo.DeliveryMethod.PHYSICAL.name == delivery.deliveryMethod) {
                        items.add(
                            CheckoutItem.TitleItem(
                                R.string.shipping,
                                R.drawable.ic_baseline_local_shipping_24,
                                R.color.blue
                            )
                        )
                        items.add(
                            CheckoutItem.ProductsListItem(arrayListOf(
                                InfoItem(R.string.name_hint, delivery.userName ?: "", false, R.color.info_title, R.color.info_value, false),
                                InfoItem(R.string.phone, delivery.userPhone ?: "", false, R.color.info_title, R.color.info_value, false),
                                InfoItem(R.string.address, delivery.address?.postalAddress ?: "", true, R.color.info_title, R.color.info_value, false)
                            )))
                    }
                }

                // The divider block and the order-info title are added even when orderInfo is
                // null.
                items.add(CheckoutItem.SpaceItem(requireActivity().dip(26)))
                items.add(CheckoutItem.DividerItem)
                items.add(CheckoutItem.SpaceItem(requireActivity().dip(26)))

                items.add(
                    CheckoutItem.TitleItem(
                        R.string.title_order_info,
                        R.drawable.ic_info_black_24dp,
                        R.color.blue
                    )
                )
                // A null issuedAt is turned into Date(0), the Unix epoch, before it is formatted.
                // A null shippingCost shows as an empty string.
                it.data?.orderInfo?.let { checkoutInfo ->
                    items.add(
                        CheckoutItem.ProductsListItem(arrayListOf(
                            InfoItem(R.string.checkout_code, checkoutInfo.shortIdentifier ?: "", false, R.color.info_title, R.color.info_value, false),
                            InfoItem(R.string.checkout_date, PriceFormatter.formatDate(Date(checkoutInfo.issuedAt ?: 0L)), false, R.color.info_title, R.color.info_value, false),
                            InfoItem(R.string.checkout_tracking_code, checkoutInfo.packDeliveryTrackingNumber ?: "", false, R.color.info_title, R.color.info_value, false),
                            InfoItem(R.string.checkout_shipment_cost, checkoutInfo.shippingCost?.toString() ?: "", false, R.color.info_title, R.color.info_value, true)
                        ))
                    )
                }

                items.add(CheckoutItem.SpaceItem(requireActivity().dip(24)))
                items.add(CheckoutItem.DividerItem)
                items.add(CheckoutItem.SpaceItem(requireActivity().dip(24)))
                items.add(CheckoutItem.SpaceItem(requireActivity().dip(26)))

                items.add(
                    CheckoutItem.TitleItem(
                        R.string.checkout_payment_result,
                        R.drawable.ic_outline_person_outline_24,
                        R.color.orange
                    )
                )

                // The whole transaction block, apart from its title, is left out when
                // transactionInfo is null.
                it.data?.transactionInfo?.let { transactionInfo ->
                    items.add(CheckoutItem.SpaceItem(requireActivity().dip(12)))

                    // isPayed is compared with true, so both null and false give the failed result
                    // row.
                    if (transactionInfo.isPayed == true)
                        items.add(CheckoutItem.PaymentResultItem(R.string.checkout_result_success, R.drawable.ic_baseline_check_24, true))
                    else
                        items.add(CheckoutItem.PaymentResultItem(R.string.checkout_result_failed, R.drawable.ic_outline_priority_high_24, false))

                    items.add(CheckoutItem.SpaceItem(requireActivity().dip(16)))
                    // The payment date follows the same rule as the order date: a missing issuedAt
                    // formats as the epoch. A null paid price shows as an empty string.
                    items.add(CheckoutItem.ProductsListItem(arrayListOf(
                        InfoItem(R.string.bank_tracking_code, transactionInfo.bankTrackingNumber ?: "", false, R.color.info_title, R.color.info_value, false),
                        InfoItem(R.string.payment_date, PriceFormatter.formatDate(Date(transactionInfo.issuedAt ?: 0L)), false, R.color.info_title, R.color.info_value, false),
                        InfoItem(R.string.payment_tracking_code, transactionInfo.trackingNumber ?: "", false, R.color.info_title, R.color.info_value, false),
                        InfoItem(R.string.checkout_payed_price, transactionInfo.totalPayedPriceRial?.toString() ?: "", false, R.color.info_title, R.color.info_value, true)
                    )))
                }

                items.add(CheckoutItem.SpaceItem(requireActivity().dip(16)))

                // The receipt row is added only when paymentDetails is present.
                it.data?.paymentDetails?.let { receipt ->
                    items.add(CheckoutItem.ReceiptItem(receipt))
                }

                mAdapter.setItems(items)
            }
        }
    }

    /**
     * launchWhenResumed holds the change until the fragment is resumed.
     * withContext(Dispatchers.Main) keeps the view update on the main thread.
     */
    override fun showLoading() {
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.Main) {
                loadingView.root.setVisible()
            }
        }
    }

    /**
     * Mirrors showLoading: the overlay becomes gone only once the fragment is resumed.
     */
    override fun hideLoading() {
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.Main) {
                loadingView.root.setGone()
            }
        }
    }

    /**
     * Nothing is built here. The views are created in onCreateView and wired in onViewCreated.
     */
    override fun setUp(view: View) {
    }

}
