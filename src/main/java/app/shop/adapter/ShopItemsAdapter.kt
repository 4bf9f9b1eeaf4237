/*
 * Feeds a checkout screen's RecyclerView from an owned list of CheckoutItem. setItems replaces
 * that list and redraws every row. getItemViewType reads each item's viewType, onCreateViewHolder
 * turns it into one of seven inner holders whose views come from factory functions, and
 * onBindViewHolder hands the item at that position to the holder's bind. The holders are inner so
 * they can reach the adapter's listener properties, and each bind sets its own layout params in
 * code.
 */
package app.shop.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.shop.ui.CartItemsView
import app.shop.ui.CartProductListView
import app.shop.ui.PaymentStatusScreen
import app.shop.ui.PriceSummaryView
import app.shop.ui.TitleIconView
import app.shop.ui.create
import app.shop.ui.createCartItemsView
import app.shop.ui.createPaymentStatusView
import app.shop.ui.createPriceSummaryView
import app.shop.ui.createProductCardView
import app.shop.ui.createTitleIconView
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.ChangeProductCount
import shop.dto.CartState

/**
 * Only the count-change listener is required; ShopViewHolder forwards the two nullable ones on
 * each product bind.
 */
class ShopItemsAdapter(
    val onNumberChangeListener: ((Product, Boolean, ChangeProductCount) -> Unit),
    val onSetProductCommentListener: ((String) -> Unit)?,
    val onProductClickListener: ((String) -> Unit)?,
) :
    RecyclerView.Adapter<BaseViewHolder<CheckoutItem, View>>() {

    /**
     * setItems copies elements into this list, so later changes to the caller's list do not reach
     * the adapter until setItems is called again.
     */
    private val items: ArrayList<CheckoutItem> = ArrayList<CheckoutItem>()

    fun getItem(position: Int): CheckoutItem? {
        // Any index outside 0 until size, for example 5 with three items or -1, returns null
        // instead of throwing.
        return try {
            items[position]
        } catch (e: Exception) {
            null
        }
    }

    inner class ShopViewHolder(val binding: CartProductListView) :
        BaseViewHolder<CheckoutItem.CheckoutProductItem, View>(binding.root) {

        override fun bind(data: CheckoutItem.CheckoutProductItem) {
            binding.root.apply {
                val layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                // Margins are 16 times the screen density in pixels, truncated, on start, end and
                // bottom only; at density 2.5 that is 40 px.
                layoutParams.setMargins(
                    (context.resources.displayMetrics.density * 16).toInt(),
                    0,
                    (context.resources.displayMetrics.density * 16).toInt(),
                    (context.resources.displayMetrics.density * 16).toInt()
                )
                this.layoutParams = layoutParams
            }

            binding.apply {
                // The last-product flag is read from the item, not derived from its position in
                // this adapter.
                bindProduct(data, data.isLastProduct)
                // Listeners are set again on every bind, so a recycled holder always points at
                // this adapter's current callbacks.
                setOnCountChanged(onNumberChangeListener)
                setOnWarningListener(onSetProductCommentListener)
                // Because onProductClickListener is a val, each adapter sets this listener either
                // on every product row or on none.
                onProductClickListener?.let { this.setOnErrorListener(it) }

            }
        }
    }

    inner class HeaderViewHolder(val binding: CartItemsView) :
        BaseViewHolder<CheckoutItem.ProductsListItem, View>(binding.root) {

        override fun bind(data: CheckoutItem.ProductsListItem) {
            binding.root.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // The header row draws the item's whole nested data list through
            // CartItemsView.setItems.
            binding.setItems(data.data)
        }
    }

    inner class ShopInfoViewHolder(val binding: PriceSummaryView) :
        BaseViewHolder<CheckoutItem.ReceiptItem, View>(binding.root) {

        override fun bind(data: CheckoutItem.ReceiptItem) {
            val deliveryData = data.data
            binding.root.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            binding.apply {
                // The label, icon and color resources are fixed and passed again on every bind.
                setPriceLabels(
                    R.string.checkout_total,
                    R.drawable.ic_check_srp_green_24,
                    R.color.colorText1,
                    R.color.colorText2,
                    R.string.label_unit_rial,
                    R.string.checkout_free
                )
                // Receipt fields map by name into DeliveryInfo: the paid total goes to totalPrice,
                // the discount to totalDiscountPrice, the pack price to totalPackingCost and the
                // shipping cost to totalDeliveryTax.
                bindSummary(
                    CartState.DeliveryInfo(
                        totalPrice = deliveryData.totalPayedPriceRial,
                        totalDiscountPrice = deliveryData.totalDiscountRial,
                        totalPackingCost = deliveryData.totalPackPriceRial,
                        totalDeliveryTax = deliveryData.totalShippingCost
                    )
                )
            }
        }
    }

    inner class ProductCardViewHolder(val binding: TitleIconView) :
        BaseViewHolder<CheckoutItem.TitleItem, View>(binding.root) {

        override fun bind(data: CheckoutItem.TitleItem) {
            binding.root.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            binding.setTitleIcon(data.title, data.titleIcon, data.iconColorRes)
        }
    }

    inner class ShopBannerViewHolder(val binding: PaymentStatusScreen) :
        BaseViewHolder<CheckoutItem.PaymentResultItem, View>(binding.root) {

        override fun bind(data: CheckoutItem.PaymentResultItem) {
            val successful = data.isSuccessfulPayment
            binding.root.apply {
                val layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                // Only horizontal margins of 16 × density px are set; unlike product rows, there
                // is no bottom margin.
                layoutParams.setMargins(
                    (context.resources.displayMetrics.density * 16).toInt(),
                    0,
                    (context.resources.displayMetrics.density * 16).toInt(),
                    0
                )
                this.layoutParams = layoutParams
            }
            binding.showResult(data.title, data.icon, successful)
        }
    }

    inner class DashedDividerViewHolder(val view: View) :
        BaseViewHolder<CheckoutItem.DividerItem, View>(view) {

        override fun bind(data: CheckoutItem.DividerItem) {
            with(view) {
                // A fresh ShapeDrawable is built on every bind, so recycled dividers share no
                // paint state.
                background = ShapeDrawable(RectShape()).also {

                    it.paint.apply {
                        color = Color.parseColor("#D9D9D9")
                        style = Paint.Style.STROKE
                        // Dashes are 4 × density px long with 5 × density px gaps; at density 3
                        // that is 12 px on and 15 px off.
                        pathEffect = DashPathEffect(
                            floatArrayOf(4f * context.resources.displayMetrics.density, 5f * context.resources.displayMetrics.density),
                            0f
                        )
                    }
                }
                // The row is one density-scaled pixel high (3 px at density 3), so the stroked
                // rectangle shows as a thin line.
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (1 * context.resources.displayMetrics.density).toInt()
                )
                layoutParams.setMargins(
                    (context.resources.displayMetrics.density * 16).toInt(),
                    0,
                    (context.resources.displayMetrics.density * 16).toInt(),
                    0
                )
                this.layoutParams = layoutParams
            }
        }
    }

    inner class SpacerViewHolder(val view: View) :
        BaseViewHolder<CheckoutItem.SpaceItem, View>(view) {

        override fun bind(data: CheckoutItem.SpaceItem) {
            with(view) {
                val layoutParams =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                // data.space is used as raw pixels for the top margin. The empty View wraps to
                // zero height, so this margin is the whole gap; for example, space 24 gives 24 px.
                layoutParams.setMargins(0, data.space, 0, 0)
                this.layoutParams = layoutParams
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<CheckoutItem, View> {
        val holder =
            when (viewType) {
                // Each branch compares against a viewType reached through the item type's name,
                // while getItemViewType returns each instance's own viewType.
                CheckoutItem.ProductsListItem.viewType -> {
                    HeaderViewHolder(parent.context.createCartItemsView())
                }
                CheckoutItem.TitleItem.viewType -> {
                    ProductCardViewHolder(createTitleIconView(parent.context))
                }
                CheckoutItem.DividerItem.viewType -> {
                    DashedDividerViewHolder(View(parent.context))
                }
                CheckoutItem.SpaceItem.viewType -> {
                    SpacerViewHolder(View(parent.context))
                }
                CheckoutItem.CheckoutProductItem.viewType -> {
                    ShopViewHolder(parent.context.createProductCardView())
                }
                CheckoutItem.ReceiptItem.viewType -> {
                    ShopInfoViewHolder(parent.context.createPriceSummaryView())
                }
                CheckoutItem.PaymentResultItem.viewType -> {
                    ShopBannerViewHolder(parent.context.createPaymentStatusView())
                }
                else -> {
                    // Any unmatched view type gets a plain spacer holder.
                    SpacerViewHolder(View(parent.context))
                }
            }

        // The unchecked cast lets one return type cover all holders. It holds up only while each
        // holder is bound with items of the viewType that created it.
        return holder as BaseViewHolder<CheckoutItem, View>
    }

    override fun onBindViewHolder(holder: BaseViewHolder<CheckoutItem, View>, position: Int) {
        // Unlike getItem, direct indexing throws for a position outside the list.
        val item = items[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: ArrayList<CheckoutItem>) {
        this.items.clear()
        this.items.addAll(data)
        // A full refresh redraws every row with no item animations; the lint warning for it is
        // suppressed above.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int) = items[position].viewType
}
