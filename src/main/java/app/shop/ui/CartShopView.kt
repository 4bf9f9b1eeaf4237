/*
 * Builds a bordered card for one shop's part of a cart: a header with the shop-title pill and a
 * flag image, a dashed divider, and a RecyclerView with one row per cart product. Callers register
 * callbacks through the CartShopUi setters. Most setters store the callback in a field that the
 * adapter lambdas and click handlers read when a tap happens, so a callback set after construction
 * still takes effect. showCart stores the cart, sends its items to the adapter and fills the price
 * texts. It then picks the delivery and confirm button states from two nullable cart flags.
 */
package app.shop.ui

import analytics.PriceFormatter
import analytics.bold
import analytics.colorOf
import analytics.disable
import analytics.enable
import analytics.getColor
import analytics.light
import analytics.medium
import analytics.regular
import analytics.setGone
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.adapter.CartAdapter2 as CartAdapter
import app.shop.adapter.CartListItem2 as CartListItem
import app.ui.extensions.dpToPx
import app.ui.extensions.materialButton
import app.ui.style.setBackgroundColorRes
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Cart
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.bottomPadding
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.inflate
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.material.materialCardView
import splitties.views.horizontalPadding
import splitties.views.verticalPadding

/**
 * onShopNameClick receives the stored cart's shopId when the title pill is tapped; ctx is used to
 * build every view below.
 */
class CartShopView(override val ctx: Context, private val onShopNameClick: (key: String) -> Unit) : CartShopUi {

    // Root container
    override val root = ctx.materialCardView {
        // splitties dp gives a Float pixel radius, while dip below gives whole Int pixels, which
        // is what strokeWidth takes.
        radius = dp(12)
        elevation = 0f
        setStrokeColor(getColor(R.color.gray200))
        strokeWidth = dip(1)
    }

    // State holders
    private var cart: Cart? = null
    /**
     * Readable from outside but written only through setOnProductRemoveListener; while it is null,
     * the adapter's editInfoListener taps are dropped.
     */
    var onProductClickCallBack: ((CartProduct) -> Unit)? = null
        private set
    /**
     * Called by the adapter's listener lambda with its four arguments passed through unchanged; a
     * null value drops the event.
     */
    private var onProductAddChangeListener: ((Product, Boolean, String?, String?) -> Unit)? = null
    /**
     * Defaults to a no-op so the adapter's productListener can call it without a null check;
     * setOnCouponListener replaces it.
     */
    var onProductIdClick: (String, String?) -> Unit = { _, _ -> }

    // Rounded pill border
    private val roundedBorder = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setStroke(dpToPx(1), ctx.colorOf(R.color.gray200))
        // 50dp converted to pixels (for example 100px at density 2.0), large enough that a short
        // single-line label gets fully rounded ends.
        cornerRadius = ctx.resources.displayMetrics.density * 50f
    }

    // Views
    private val shopName = ctx.textView {
        typeface = ctx.regular()
        textSize = 12f
        setTextColor(color(R.color.gray100))
        background = roundedBorder
        verticalPadding = dip(5)
        horizontalPadding = dip(24)
        setSingleLine()
        // The cart is read at tap time, so the current shopId is passed, and only once showCart
        // has stored a cart with a non-null shopId.
        setOnClickListener { cart?.shopId?.let { shopId -> onShopNameClick(shopId) } }
    }
    private val subtitleText = ctx.textView {
        typeface = ctx.regular()
        textSize = 12f
        setTextColor(color(R.color.gray100))
    }
    private val packItemsText = ctx.textView {
        typeface = ctx.regular()
        textSize = 12f
        setTextColor(color(R.color.gray100))
    }
    private val hintLabel = ctx.textView {
        typeface = ctx.regular()
        textSize = 10f
        setTextColor(color(R.color.gray150))
    }

    private val packPriceText = ctx.textView { // total cart price without discount
        typeface = ctx.bold()
        textSize = 12f
        setTextColor(color(R.color.gray150))
        // Strike-through is on from the start; showCart clears the flag when the cart's discount
        // is zero.
        paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }
    private val totalDiscountLabel = ctx.textView {
        text = "مجموع تخفیف کالاها"
        typeface = ctx.regular()
        textSize = 10f
        setTextColor(color(R.color.violet))
    }
    private val totalDiscountText = ctx.textView { // total discounts of cart
        typeface = ctx.regular()
        textSize = 12f
        setTextColor(color(R.color.violet))
    }
    private val totalPriceLabel = ctx.textView {
        text = "مجموع مبلغ کالا با تخفیف:"
        typeface = ctx.regular()
        textSize = 10f
        setTextColor(color(R.color.gray150))
    }
    private val packPriceWithDiscountText = ctx.textView { // total cart price with discount
        typeface = ctx.light()
        textSize = 14f
        setTextColor(color(R.color.gray100))
    }

    // Dashed divider under the header
    private val dashedBorder = ShapeDrawable(RectShape()).apply {
        paint.color = Color.parseColor("#D9D9D9")
        paint.style = Paint.Style.STROKE
        // Dash of 4dp and gap of 5dp in pixels, so at density 3.0 the line draws 12px on and 15px
        // off, starting at phase 0.
        paint.pathEffect = DashPathEffect(
            floatArrayOf(
                ctx.resources.displayMetrics.density * 4f,
                ctx.resources.displayMetrics.density * 5f
            ), 0f
        )
    }
    /**
     * The dashed drawable is used as this view's background, and the init block lays the view out
     * 1dp high across the card.
     */
    private val bottomBorder = View(ctx).apply { background = dashedBorder }

    private val lastTxtLineBorder = View(ctx).apply {
        setBackgroundColorRes(R.color.gray200)
    }
    private val deliveryButton = ctx.materialButton(
        labelRes = R.string.select_delivery_method,
        textColorRes = R.color.primary,
        textSize = 12f,
        cornerRadius = dpToPx(6),
        backgroundTint = ContextCompat.getColorStateList(ctx, R.color.white)
    )

    /**
     * Starts disabled, and showCart enables it only in the branches where the client's extra info
     * is filled.
     */
    private val confirmButton = MaterialComponentsStyles(ctx).button.unelevated {
        includeFontPadding = false
        setTextColor(color(R.color.white))
        typeface = ResourcesCompat.getFont(context, R.font.iran_sans_medium)
        textSize = 14f
        setText(R.string.continue_process)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(R.color.button_ripple)
        cornerRadius = dpToPx(6)
        setHeight(context.resources.getDimension(R.dimen.button_height).toInt())
        // The first matching state set wins: enabled views get button_enabled, and views with
        // -state_enabled (not enabled) get button_disabled.
        backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
            intArrayOf(
                ContextCompat.getColor(context, R.color.button_enabled),
                ContextCompat.getColor(context, R.color.button_disabled)
            )
        )
        disable()
    }

    private val details = ctx.textView {
        text = "مشاهده جزییات محصولات"
        typeface = ctx.regular()
        textSize = 12f
        setTextColor(color(R.color.primary))
        gravity = Gravity.LEFT
        val icon = ContextCompat.getDrawable(ctx, R.drawable.ic_info)
            ?.apply { setTint(getColor(R.color.primary)) }
        setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    private val shopImage = ctx.imageView {
        setImageResource(R.drawable.ic_order_flag)
        setColorFilter(getColor(R.color.gray0))
    }

    /**
     * Each lambda reads its field when it is called, not when the adapter is built, so setters
     * called later still route events.
     */
    private val adapter = CartAdapter(
        listener = { p, count, old, new -> onProductAddChangeListener?.invoke(p, count, old, new) },
        editInfoListener = { cartp -> onProductClickCallBack?.invoke(cartp) },
        productListener = { productId, couponError -> this.onProductIdClick.invoke(productId, couponError) }
    )

    // View assembly: header + recycler
    init {
        // The header, image, divider and list are stacked in one ConstraintLayout, which is the
        // card's only child and spans its width.
        root.add(ctx.constraintLayout {
            add(shopName, lParams(wrapContent, wrapContent) {
                topOfParent(dip(12))
                startOfParent(dip(32))
                endOfParent(dip(32))
                horizontalMargin = dip(16)
            })
            add(shopImage, lParams(wrapContent, wrapContent) {
                topOfParent(dip(16))
                endOfParent(dip(12))
            })
            // The divider spans the width and sits 12dp below the flag image, so the image's
            // height sets where the list starts.
            add(bottomBorder, lParams(matchParent, dip(1)) {
                startOfParent()
                topToBottomOf(shopImage, dip(12))
            })
            // The layout is inflated from splitties' recyclerview_with_scrollbars to get a
            // RecyclerView that shows scrollbars.
            add(inflate<RecyclerView>(splitties.views.dsl.recyclerview.R.layout.recyclerview_with_scrollbars) {
                layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
                adapter = this@CartShopView.adapter
                bottomPadding = dip(12)
                // Turning off clipping lets rows draw into the 12dp bottom padding, so the padding
                // becomes trailing space after the last row.
                clipToPadding = false
            }, lParams(matchParent, wrapContent) {
                topToBottomOf(bottomBorder)
            })
        }, root.lParams(matchParent, wrapContent))
    }


    /**
     * The adapter's productListener passes (productId, couponError) here.
     */
    override fun setOnCouponListener(callBack: (String, String?) -> Unit) {
        onProductIdClick = callBack
    }

    // Click handlers
    override fun setOnProductRemoveListener(callBack: ((CartProduct) -> Unit)?) {
        onProductClickCallBack = callBack
    }
    override fun setOnCartChangeListener(callBack: (Cart) -> Unit) {
        // The handler takes the cart stored when the tap happens, not one taken at registration;
        // each call replaces the previous listener.
        details.setOnClickListener { cart?.let { callBack.invoke(it) } }
    }
    override fun setOnProductAddChangeListener(callBack: (Product, Boolean, String?, String?) -> Unit) {
        onProductAddChangeListener = callBack
    }
    override fun setOnDeliveryMethodClickListener(onDeliveryMethodClickListener: () -> Unit) {
        // Setting a new click listener replaces the one before, so only the most recent callback
        // is run.
        deliveryButton.setOnClickListener { onDeliveryMethodClickListener.invoke() }
    }
    override fun setOnConfirmOrderClickListener(callBack: () -> Unit) {
        confirmButton.setOnClickListener { callBack.invoke() }
    }
    override fun setOnImageClickListener(callBack: () -> Unit) {
        shopImage.setOnClickListener { callBack.invoke() }
    }

    /**
     * Must be called on the main thread, since it changes views directly; it can be called again
     * with a new cart.
     */
    override fun showCart(data: Cart) {
        cart = data
        // A null items list is passed as submitList(null), which clears the rows; each product is
        // wrapped as a CartProductItem.
        adapter.submitList(data.items?.map { CartListItem.CartProductItem(it) })
        // Titles longer than 20 characters keep 21 characters plus "...": a 25-character title
        // becomes 24 characters, and a 21-character one gets "..." with nothing cut. A null title
        // clears the text.
        val title: String? = data.shopTitle?.let { if (it.length > 20) it.subSequence(0, 21).toString() + "..." else it }
        shopName.text = title

        // Integer division by 10 drops the remainder: 12,345 shows as 1,234. A null value makes
        // the whole chain null and clears the text. The unit has two leading spaces.
        packPriceText.text = data.packPriceRial?.toInt()?.div(10)?.let { price ->
            PriceFormatter.buildSpan(
                price = PriceFormatter.format(price.toLong()),
                unit = "  ${Base.appContext.getString(R.string.rial)}",
                priceColor = Base.appContext.colorOf(R.color.gray150),
                labelColor = Base.appContext.colorOf(R.color.gray150),
                priceTypeface = Base.appContext.medium(),
                labelTypeface = Base.appContext.medium(),
                priceTextSize = 12f,
                labelTextSize = 10f
            )
        }
        totalDiscountText.text = data.totalDiscount?.toInt()?.div(10)?.let { price ->
            PriceFormatter.buildSpan(
                price = PriceFormatter.format(price.toLong()),
                unit = "  ${Base.appContext.getString(R.string.rial)}",
                priceColor = Base.appContext.colorOf(R.color.violet),
                labelColor = Base.appContext.colorOf(R.color.violet),
                priceTypeface = Base.appContext.regular(),
                labelTypeface = Base.appContext.medium(),
                priceTextSize = 12f,
                labelTextSize = 10f
            )
        }
        // The price is larger and lighter than the other two, and its unit has a single leading
        // space.
        packPriceWithDiscountText.text = data.packPriceRialWithDiscount?.toInt()?.div(10)?.let { price ->
            PriceFormatter.buildSpan(
                price = PriceFormatter.format(price.toLong()),
                unit = " ${Base.appContext.getString(R.string.rial)}",
                priceColor = Base.appContext.colorOf(R.color.gray100),
                labelColor = Base.appContext.colorOf(R.color.gray150),
                priceTypeface = Base.appContext.light(),
                labelTypeface = Base.appContext.medium(),
                priceTextSize = 14f,
                labelTextSize = 12f
            )
        }

        // The item count is shown as is, with no division, and its number and label use the same
        // size and color.
        packItemsText.text = data.packItems?.toInt()?.let {
            PriceFormatter.buildSpan(
                price = it.toString(),
                unit = " ${Base.appContext.getString(R.string.packItemsCount)}",
                priceColor = Base.appContext.colorOf(R.color.gray100),
                labelColor = Base.appContext.colorOf(R.color.gray100),
                priceTypeface = Base.appContext.regular(),
                labelTypeface = Base.appContext.regular(),
                priceTextSize = 12f,
                labelTextSize = 12f
            )
        }

        // Only an exact zero matches, so a null discount keeps the strike-through and leaves the
        // discount and discounted-total rows visible.
        if (data.totalDiscount?.toInt() == 0) {
            packPriceText.paintFlags = 0
            totalDiscountLabel.setGone()
            totalDiscountText.setGone()
            totalPriceLabel.setGone()
            packPriceWithDiscountText.setGone()
        }
        // If either flag is null, the method returns here, so both buttons keep whatever state
        // they had before.
        val hasDeliverable = data.hasDelivery ?: return
        val isExtraInfoFilled = data.isClientExtraInfoFilled ?: return
        // Four cases: with delivery and info filled, confirm is enabled; with delivery and info
        // missing, confirm is disabled; with no delivery and info filled, confirm is enabled; with
        // neither, confirm is disabled.
        if (hasDeliverable && isExtraInfoFilled) {
            deliveryButton.run {
                text = Base.appContext.getString(R.string.label_calculate_delivery_methods)
                setBackgroundColorRes(R.color.gray200)
                strokeWidth = dip(1)
                strokeColor = ContextCompat.getColorStateList(Base.appContext, R.color.gray200)
                setTextColor(color(R.color.gray0))
                // Filled button style: gray200 fill and stroke with gray0 text.
                enable()
            }
            confirmButton.enable()
        } else if (hasDeliverable && !isExtraInfoFilled) {
            // Outline style: white fill with a primary stroke, asking for delivery info before
            // confirm can be used.
            deliveryButton.run {
                text = Base.appContext.getString(R.string.btn_set_delivery_info)
                setBackgroundColorRes(R.color.white)
                strokeWidth = dip(1)
                strokeColor = ContextCompat.getColorStateList(Base.appContext, R.color.primary)
                setTextColor(color(R.color.gray50))
                enable()
            }
            confirmButton.disable()
        } else if (isExtraInfoFilled) {
            deliveryButton.run {
                text = Base.appContext.getString(R.string.calculate_delivery_type)
                setBackgroundColorRes(R.color.gray200)
                strokeWidth = dip(1)
                strokeColor = ContextCompat.getColorStateList(Base.appContext, R.color.gray200)
                setTextColor(color(R.color.gray0))
            }
            confirmButton.enable()
            // In the first three branches the delivery button is enabled; the last branch leaves
            // its enabled state unchanged.
            deliveryButton.enable()
        } else {
            // With no delivery and no extra info, the delivery button gets the outline style and
            // the not-yet label, and confirm is disabled.
            deliveryButton.run {
                text = Base.appContext.getString(R.string.delivery_not_yet)
                setBackgroundColorRes(R.color.white)
                strokeWidth = dip(1)
                strokeColor = ContextCompat.getColorStateList(Base.appContext, R.color.primary)
                setTextColor(color(R.color.gray50))
            }
            confirmButton.disable()
        }
    }
}
