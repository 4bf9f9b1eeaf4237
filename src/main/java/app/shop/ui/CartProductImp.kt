/*
 * Builds one cart row as a card entirely in code and fills it from a CartProduct. The row shows
 * titles, an optional color swatch, either a quantity counter or an action button, and a discount
 * and price block. bindCartProduct fills the views, stores the model as the current product and
 * starts loadItems. loadItems follows the shared cart state and refreshes the counter and prices
 * for the entry with the same product and color ids. The card's attach listener stops that
 * collection when the card leaves the window and restarts it when the card returns, while the
 * setOn methods read the stored product when a click or count change happens.
 */
package app.shop.ui

import android.content.Context
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.getColor
import analytics.getString2
import analytics.loadImageWithCallback
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.CartProduct
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.data.model.api.shop.Store
import ir.mimelin.android.widget.AddProductCount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.add
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.existingOrNewId
import state.AppStateStore
import uikit.createButton
import uikit.dp

/**
 * Every view is created once in init and reused on each bind, so any view that bindCartProduct
 * does not overwrite keeps whatever a previous product put there.
 */
class CartProductImp(override val ctx: Context) : CartProductView {

    /**
     * Assigned by setOnRemove and called with the bound model when actionButton is clicked; while
     * it is null, the button click does nothing.
     */
    var clickListener: ((CartProduct) -> Unit)? = null
    /**
     * Outer MaterialCardView built at the end of init; its attach and detach events start and stop
     * the cart-state collector.
     */
    override val root: View
    private val titleView: TextView
    private val subCategoryView: TextView
    private val shopView: TextView
    private val categoryView: TextView
    /**
     * Background of the 20dp square at the start of colorRow; bind recolors it through
     * setColorCode when the color data has a value.
     */
    private val colorSwatch: ColorSwatchDrawable
    private val colorNameView: TextView
    /**
     * Shown only while the bound model has colorData, and set gone otherwise.
     */
    private val colorRow: LinearLayout
    private val fieldLabel: TextView
    private val oldPriceView: TextView
    private val discountBadgeView: TextView
    /**
     * Row with the discount label and the struck-through old price; it is never hidden here, so an
     * empty old price still takes up its space.
     */
    private val discountRow: ConstraintLayout
    private val priceLabelView: TextView
    private val priceView: TextView
    /**
     * Row with the final-price label, the percent badge and the price; it starts gone and only
     * showDiscount makes it visible.
     */
    private val priceRow: ConstraintLayout
    private val actionButton: MaterialButton
    private val imageView: ImageView
    private val productCounter: AddProductCount
    private val dashedBorder: ShapeDrawable
    /**
     * Last model passed to bindCartProduct, assigned after loadItems has started. The attach
     * listener, the counter listener and the image click all read it, and the counter listener
     * sets its isLoading flag.
     */
    private var product: CartProduct? = null
    /**
     * Collector from the latest bind. It is cancelled when the next bind replaces it or when the
     * row is detached, and restarted when the row is attached again.
     */
    private var loadJob: Job? = null
    private val dividerView: View
    /**
     * Rounded 5dp rectangle used behind the discount percent badge.
     */
    private val badgeBackground: GradientDrawable

    init {
        titleView = textView {
            typeface = FontUtils.regularTypeface(ctx)
            textSize = 14f
            setTextColor(color(R.color.textColorPrimary))
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }


        subCategoryView = textView {
            typeface = FontUtils.regularTypeface(ctx)
            textSize = 10f
            setTextColor(color(R.color.textColorSecondary))
        }

        shopView = textView {
            typeface = FontUtils.mediumTypeface(ctx)
            textSize = 12f
            setTextColor(color(R.color.textColorPrimary))
        }

        categoryView = textView {
            typeface = FontUtils.mediumTypeface(ctx)
            textSize = 10f
            setTextColor(color(R.color.categoryTextColor))
        }

        productCounter = AddProductCount(ctx)

        // Stroke-only rectangle with 4dp dashes and 5dp gaps, scaled to pixels by screen density;
        // on the 1dp-tall divider it draws a dashed line.
        dashedBorder = ShapeDrawable(RectShape()).apply {
            paint.apply {
                color = Color.parseColor("#D9D9D9")
                style = Paint.Style.STROKE
                pathEffect = DashPathEffect(floatArrayOf(4f * ctx.resources.displayMetrics.density, 5f * ctx.resources.displayMetrics.density), 0f)
            }
        }

        dividerView = View(ctx).apply {
            background = dashedBorder
        }

        fieldLabel = textView {
            text = getString2(R.string.label_discount)
            typeface = FontUtils.mediumTypeface(ctx)
            textSize = 10f
            setTextColor(color(R.color.textColorSecondary))
        }

        oldPriceView = textView {
            typeface = FontUtils.lightTypeface(ctx)
            textSize = 12f
            setTextColor(color(R.color.textColorSecondary))
            gravity = Gravity.LEFT
        }

        badgeBackground = GradientDrawable().apply {
            setColor(ContextCompat.getColorStateList(ctx, R.color.badgeBackground))
            cornerRadius = 5f * ctx.resources.displayMetrics.density
            shape = GradientDrawable.RECTANGLE
        }

        discountBadgeView = textView {
            setTextColor(color(R.color.badgeTextColor))
            background = badgeBackground
            gravity = Gravity.CENTER
            // Only the bottom gets padding (2dp); the badge text is centered inside a fixed 32 by
            // 16dp box.
            setPadding(0, 0, 0, (2 * ctx.resources.displayMetrics.density).toInt())
            textSize = 10f
            typeface = FontUtils.mediumTypeface(ctx)
        }

        priceLabelView = textView {
            text = getString2(R.string.desc_final_product)
            typeface = FontUtils.mediumTypeface(ctx)
            textSize = 10f
            setTextColor(color(R.color.badgeBackground))
        }

        priceView = textView {
            typeface = FontUtils.boldTypeface(ctx)
            textSize = 16f
            setTextColor(color(R.color.textColorPrimary))
            gravity = Gravity.LEFT
        }

        actionButton = ctx.createButton(
            textResId = R.string.action_select_coupon,
            backgroundResId = R.color.textColorButton,
            textSize = 10f,
            padding = dp(6),
            borderColorResId = R.color.accentColor,
            textColorStateList = ContextCompat.getColorStateList(ctx, R.color.accentColor),
        )
        // Stays gone until a bind supplies a non-null, non-empty specialFields list.
        actionButton.setGone()

        imageView = view<ImageView>()

        colorSwatch = ColorSwatchDrawable(ctx)
        colorNameView = textView {
            setTextColor(color(R.color.textColorSecondary))
            typeface = FontUtils.boldTypeface(ctx)
            textSize = 10f
        }
        // Horizontal pair made of a 20dp swatch square and the color name, with an 8dp gap between
        // them.
        colorRow = view(::LinearLayout) {
            add(
                view(::FrameLayout) {
                    background = colorSwatch
                },
                LinearLayout.LayoutParams(dip(20), dip(20)),
            )
            add(
                colorNameView,
                LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    marginStart = dip(8)
                },
            )
        }

        // Laid out right to left, so start is the right edge: the label is pinned there and the
        // old price is pinned to the left edge.
        discountRow = constraintLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            add(
                fieldLabel,
                lParams(WRAP_CONTENT, WRAP_CONTENT) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    // The label is centered vertically on oldPriceView, which is itself centered
                    // in the row.
                    topToTop = oldPriceView.existingOrNewId
                    bottomToBottom = oldPriceView.existingOrNewId
                },

            )
            add(
                oldPriceView,
                lParams(WRAP_CONTENT, WRAP_CONTENT) {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    startToEnd = fieldLabel.existingOrNewId
                    marginStart = dip(32)
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    horizontalBias = 1f
                },
            )


        }

        priceRow = constraintLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // Hidden from the start; showDiscount is the only place that shows it.
            this.setGone()
            add(
                priceLabelView,
                lParams(WRAP_CONTENT, WRAP_CONTENT) {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = priceView.existingOrNewId
                    bottomToBottom = priceView.existingOrNewId
                },
            )
            add(
                discountBadgeView,
                lParams(dip(32), dip(16)) {
                    startToEnd = priceLabelView.existingOrNewId
                    marginStart = dip(8)
                    topToTop = priceView.existingOrNewId
                    bottomToBottom = priceView.existingOrNewId
                },

            )
            add(
                priceView,
                lParams(WRAP_CONTENT, WRAP_CONTENT) {
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    startToEnd = discountBadgeView.existingOrNewId
                    marginStart = dip(32)
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    horizontalBias = 1f
                },

                )

        }

        // Card with a 12dp corner radius, a 1dp stroke and no elevation; its inner layout gets
        // 16dp side margins and a 24dp bottom margin.
        root = view<MaterialCardView> {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            radius = 12f * ctx.resources.displayMetrics.density
            elevation = 0f
            strokeColor = getColor(R.color.strokeColor)
            strokeWidth = dip(1)

            add(constraintLayout {
                add(
                    titleView,
                    lParams(0, WRAP_CONTENT) {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToStart = imageView.existingOrNewId
                        marginEnd = dip(32)
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topMargin = dip(32)
                        horizontalBias = 0f
                    },
                )
                add(
                    imageView,
                    lParams(dip(80), dip(80)) {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        topMargin = dip(16)
                    },
                )
                add(
                    subCategoryView,
                    lParams(WRAP_CONTENT, WRAP_CONTENT) {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = titleView.existingOrNewId
                        topMargin = dip(8)
                    },
                )
                add(
                    shopView,
                    lParams(WRAP_CONTENT, WRAP_CONTENT) {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = subCategoryView.existingOrNewId
                        topMargin = dip(20)
                    },
                )
                // Anchored under shopView, so the category label sits below the shop label.
                add(
                    categoryView,
                    lParams(WRAP_CONTENT, WRAP_CONTENT) {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = shopView.existingOrNewId
                        topMargin = dip(12)
                    },
                )
                add(
                    colorRow,
                    lParams(WRAP_CONTENT, WRAP_CONTENT) {
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = categoryView.existingOrNewId
                        topMargin = dip(12)
                    },
                )
                // actionButton and productCounter are both anchored at the end below the image;
                // bind decides which of the two is visible.
                add(
                    actionButton,
                    lParams(WRAP_CONTENT, dip(34)) {
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = imageView.existingOrNewId
                        topMargin = dip(8)
                    },
                )
                add(
                    productCounter,
                    lParams(dip(116), dip(34)) {
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        topToBottom = imageView.existingOrNewId
                        topMargin = dip(16)
                    },
                )
                // At first the divider sits 16dp below the counter; bind moves it below
                // actionButton when special fields are present.
                add(
                    dividerView,
                    lParams(MATCH_PARENT, dip(1)) {
                        topToBottom = productCounter.existingOrNewId
                        topMargin = dip(16)
                    },
                )
           add(
                    discountRow,
                    lParams(MATCH_PARENT, WRAP_CONTENT) {
                        topToBottom = dividerView.existingOrNewId
                        topMargin = dip(26)
                    },
                )
        add(
                    priceRow,
                    lParams(MATCH_PARENT, WRAP_CONTENT) {
                        topToBottom = discountRow.existingOrNewId
                        topMargin = dip(8)
                    },
                )
            }, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                marginStart = dip(16)
                marginEnd = dip(16)
                bottomMargin = dip(24)
            })
        }
        // Ties the cart-state collector to window attachment, so a detached card does not keep
        // updating its views.
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Restarts collection only when a product has been bound and no collector is
                // active, so reattaching right after a bind does not start a second collector.
                product?.let { if (loadJob?.isActive != true) loadItems(it) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                loadJob?.cancel()
            }
        })
    }

    override fun setOnRemove(listener: ((CartProduct) -> Unit)?) {
        // Stores the callback that the actionButton click handler invokes with the bound model.
        clickListener = listener
    }

    /**
     * Fills the row from the model, and loadItems then overwrites the counter and prices whenever
     * the cart state holds a matching entry.
     */
    override fun bindCartProduct(model: CartProduct) {
        // Runs before product is assigned; it cancels any previous collector and starts one for
        // this model.
        loadItems(model)
        product = model
        productCounter.maxNumber
        // Takes the model's isLoading flag, which the counter listener sets to true when the user
        // changes the count.
        productCounter.setInLoading(model.isLoading)
        productCounter.setProductCount(model.quantity ?: 0)
        // The counter shows only when the model does not need special fields.
        productCounter.setVisibleIf(model.needForSpecialFields.not())
        // Each text is set only when the model value is non-null, so a null value leaves the text
        // from the previous bind in place.
        model.productTitle?.let { titleView.text = it }
        model.subCategoryTitle?.let { subCategoryView.text = it }
        model.shopTitle?.let { shopView.text = it }
        model.categoryTitle?.let { categoryView.text = it}
        // colorData's key fills the product_color string; its value, when non-null, recolors the
        // swatch. Without colorData the whole row is gone.
        model.colorData?.let { fields ->
            colorRow.setVisible()
            colorNameView.text = ctx.getString(R.string.product_color, fields.key)
            fields.value?.let { colorSwatch.setColorCode(it) }
        } ?: colorRow.setGone()

        // Reset on every bind so that a discount from a previous product does not stay visible;
        // only a discount on this model shows the row again.
        priceRow.setGone()
        // The total is divided by 10 and turned into a Long before formatting; for example, 125000
        // is shown as 12500 followed by the label_toman text.
        model.totalPriceRial
            ?.let { price ->
                priceView.text = PriceFormatter.buildPriceText(
                    PriceFormatter.formatPrice(price.div(10).toLong()),
                    currencyText = "  " + Base.appContext.getString(R.string.label_toman),
                    primaryColor = ResourceUtils.getColorCompat(Base.appContext, R.color.textColorPrimary),
                    secondaryColor = ResourceUtils.getColorCompat(Base.appContext, R.color.textColorSecondary),
                    primaryTypeface = FontUtils.boldTypeface(Base.appContext),
                    secondaryTypeface = FontUtils.regularTypeface(Base.appContext),
                    primarySize = 16f,
                    secondarySize = 12f
                )
                // The badge and price row appear only when both discountRial and discountPercent
                // are present and the discount is not zero, but the old price is filled whenever
                // discountRial is present.
                model.discountRial?.let { discount ->
                    model.discountPercent?.let { percentage ->
                        if (discount != 0) showDiscount(true, percentage)
                    }
                    // The old price is the total plus the discount, divided by 10: a total of
                    // 90000 with a 10000 discount is shown as 10000.
                    oldPriceView.text = PriceFormatter.buildPriceText(
                        PriceFormatter.formatPrice(price.plus(discount).div(10).toLong()),
                        currencyText = "  " + Base.appContext.getString(R.string.label_toman),
                        primaryColor = ResourceUtils.getColorCompat(Base.appContext, R.color.textColorSecondary),
                        secondaryColor = ResourceUtils.getColorCompat(Base.appContext, R.color.textColorSecondary),
                        primaryTypeface = FontUtils.lightTypeface(Base.appContext),
                        secondaryTypeface = FontUtils.lightTypeface(Base.appContext),
                        primarySize = 12f,
                        secondarySize = 10f,
                    )
                }
            }
        // Loads the icon into the image view with a placeholder; a null icon leaves the previous
        // image.
        model.productIcon?.let { URL -> imageView.loadImageWithCallback(URL, R.drawable.mobile_shop_image_loading) }
        model.specialFields?.let { fields ->
            if (fields.isNotEmpty()) {
                // Moves the divider to 8dp below the button so the dashed line clears it; this
                // method does not move it back on later binds.
                dividerView.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topToBottom = actionButton.existingOrNewId
                    topMargin = dp(8)
                }
                actionButton.setVisible()
                // The handler keeps this bind's model, so a click reports the product the row
                // showed at bind time.
                actionButton.setOnClickListener { clickListener?.invoke(model) }
            }
        } ?: actionButton.setGone()
    }
    /**
     * Collects the app-wide cart state on the main thread and copies the matching entry's count
     * and prices into the counter and price views.
     */
    private fun loadItems(model: CartProduct){
        // Cancelling first keeps a single collector per row, so an earlier model's updates cannot
        // overwrite this one.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.Main).launch {
            // collectLatest drops work on an older state when a newer one arrives, so the views
            // reflect only the newest cart.
            AppStateStore.cartState.collectLatest { newState ->
                newState?.cartItems?.items?.find {
                    // Both the product id and the color id must match, because the same product in
                    // another color is a separate cart entry.
                    it.productId == model.productId && it.colorId == model.colorId
                }?.let {
                    // Any matching emission ends the loading state started by the counter
                    // listener.
                    productCounter.setInLoading(false)
                    productCounter.setProductCount((it.quantity ?: 0))
                    // Prices are refreshed only for a positive quantity; at zero the counter
                    // updates but the last shown prices stay.
                    it.quantity?.let { quantity ->
                        if (quantity > 0) {
                            it.totalPriceRial?.let { price ->
                                priceView.text = PriceFormatter.buildPriceText(
                                    PriceFormatter.formatPrice(price.div(10).toLong()),
                                    currencyText = "  " + Base.appContext.getString(R.string.label_toman),
                                    primaryColor = ResourceUtils.getColorCompat(Base.appContext, R.color.textColorPrimary),
                                    secondaryColor = ResourceUtils.getColorCompat(Base.appContext, R.color.textColorSecondary),
                                    primaryTypeface = FontUtils.boldTypeface(Base.appContext),
                                    secondaryTypeface = FontUtils.regularTypeface(Base.appContext),
                                    primarySize = 16f,
                                    secondarySize = 12f
                                )
                               // Follows the same rules as bind: the badge needs a non-zero
                               // discount and a percent, while the old price needs only
                               // discountRial.
                               it.discountRial?.let { discount ->
                                   it.discountPercent?.let { percentage ->
                                       if (discount != 0) showDiscount(true, percentage)
                                   }
                                   // Uses the same sum as bind, price plus discount divided by 10,
                                   // but with medium and primary-colored main digits.
                                   oldPriceView.text = PriceFormatter.buildPriceText(
                                       PriceFormatter.formatPrice(price.plus(discount).div(10).toLong()),
                                       currencyText = "  " + Base.appContext.getString(R.string.label_toman),
                                       primaryColor = ResourceUtils.getColorCompat(Base.appContext, R.color.textColorPrimary),
                                       secondaryColor = ResourceUtils.getColorCompat(Base.appContext, R.color.textColorSecondary),
                                       primaryTypeface = FontUtils.mediumTypeface(Base.appContext),
                                       secondaryTypeface = FontUtils.lightTypeface(Base.appContext),
                                       primarySize = 12f,
                                       secondarySize = 10f,
                                   )
                               }

                            }
                        }
                    }
                } ?: run {
                    // When the cart state is null or has no matching entry, the counter stops
                    // loading and shows 0.
                    productCounter.setInLoading(false)
                    productCounter.setProductCount(0)
                }

            }
        }
    }

    /**
     * Converts counter changes into listener calls that describe the bound product.
     */
    override fun setOnProductChanged(listener: (Product, Boolean, colorId: String, productType: String) -> Unit) {

        // The counter passes a flag named isStar, which is forwarded unchanged as the Boolean
        // argument.
        productCounter.onNumberChangeListener = { isStar, counter ->
           product?.let { product->
               counter.setInLoading(true)
               this.product?.isLoading = true
               val productId = product.productId
               // Builds a Product from the cart fields (category, store title and id); a missing
               // color id or product type is sent as an empty string.
               listener(
                   Product(
                       persianCategory = product.categoryTitle,
                       store = Store(
                           title = product.shopTitle,
                       ),
                       id = productId,
                   ),
                   isStar,
                   this.product?.colorId.orEmpty(),
                   this.product?.productType.orEmpty()
               )
           }
        }
    }

    /**
     * Wires the image click to report the bound product's id and color id.
     */
    override fun setOnCouponApplied(listener: (productId: String, colorId: String) -> Unit) {
        imageView.setOnClickListener {
                // Reads product at click time; before the first bind, both ids are empty strings.
                listener(product?.productId.orEmpty(), product?.colorId.orEmpty())
        }
    }
    /**
     * Every call in this class passes true, so the price row is shown once a discount appears
     * until the next bind hides it.
     */
    fun showDiscount(hasDiscount: Boolean, discount: Int) {
        // With false, the row would hide; the other two steps run either way.
        priceRow.setVisibleIf(hasDiscount)
        // Draws a line through the old price text.
        oldPriceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        // The badge string receives the percent sign and the number as separate arguments; for
        // example, a discount of 15 passes "%" and "15".
        discountBadgeView.text = ctx.getString(R.string.label_product_discount, "%" ,discount.toString())
    }
}
