/*
 * Renders one shop product as a card: a shimmer frame holding a stroked card with a square image,
 * overlaid add and counter controls, title, category, store row and a price block. All child views
 * are built once by the property initializers and init blocks, which Kotlin runs in declaration
 * order, so each view must be declared before the block that attaches it. bind resets every view
 * to a placeholder state, fills it from a Product, and routes the add button and counter through
 * the onCardClick callback. For products that can be added from the showcase, a coroutine watches
 * the app state and keeps the counter equal to the cart quantity. That coroutine is cancelled on
 * detach and rebuilt from cartCollector on reattach.
 */
package ir.mimelin.android.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.getColor
import analytics.getString2
import analytics.loadRoundedImageSmall
import analytics.setGone
import analytics.setRoundedBorderBackground
import analytics.setVisible
import analytics.setVisibleIf
import analytics.showLoadingPlaceholder
import analytics.withAlpha
import bundles.put
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.k_2
import ir.mimelin.android.data.model.api.shop.Product
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import shop.dto.ProductCategory
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.core.horizontalLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import state.AppStateStore
import styling.ViewStyler
import textstyle.applyBadgeStyle
import ui.createDivider
import ui.createIconButton

/**
 * The constructor takes an extra productType argument, so the view cannot be inflated from XML
 * through the standard constructors and must be created in code.
 */
@SuppressLint("ViewConstructor")
class ShopProductsItemView(
    context: Context,
    private val productType : ProductCategory
) : ShimmerFrameLayout(context) {

    /**
     * Starts hidden; bind and refreshProductCount keep it and addButton mutually exclusive, so at
     * most one of the two shows after either call.
     */
    private val productCounter = AddProductCount(context).apply {
        setGone()
    }

    private val addButton = context.createIconButton(
        2131231355,
        2131100738,
        dip(8),
        2131099926,
        rippleColorRes = 2131099823
    )

    /**
     * Forced left-to-right so the counter and button keep the same sides inside the right-to-left
     * card. With a fixed 116dp width and both start and end constrained, the counter is centred
     * between the 10dp start inset and the 36dp end inset.
     */
    private val actionLayout = constraintLayout {
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        addView(productCounter, lParams(dip(116), dip(34)) {
            topOfParent(dip(10))
            startOfParent(dip(10))
            endOfParent(dip(36))
        })
        addView(addButton, lParams(dip(34), dip(34)) {
            topOfParent(dip(10))
            endOfParent(dip(10))
        })
    }

    /**
     * Runs after actionLayout is built and before cardView exists; the shimmer pulses alpha
     * between 0.7 and 1.0 over the whole card.
     */
    init {
        setShimmer(Shimmer.AlphaHighlightBuilder().setBaseAlpha(0.7f).setHighlightAlpha(1.0f).build())
        layoutDirection = View.LAYOUT_DIRECTION_RTL
    }

    private val cardView = view<MaterialCardView> {
        strokeWidth = dip(1)
        strokeColor = ResourceUtils.getColorCompat(context, 2131099852)
    }

    /**
     * Zero elevation leaves the 1dp stroke as the only outline. The corner radius uses the
     * constructor's productType: 16dp normally and 4dp for BRAND.
     */
    init {
        cardView.apply {
            cardView.cardElevation = ResourceUtils.dpToPx(0).toFloat()

            cardView.radius = if (productType != ProductCategory.BRAND)
                ResourceUtils.dpToPx(16).toFloat() else cardView.dip(4).toFloat()
        }

        addView(cardView, lParams(matchParent, matchParent))
    }

    private val titleView = textView {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        k_2.c(this)
        textSize = 10f
        setTextColor(color(2131099797))
        gravity = Gravity.RIGHT
        id = View.generateViewId()
    }

    private val categoryView = textView {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.END
        typeface = FontUtils.font(context)
        textSize = 10f
        setTextColor(color(2131099792))
        gravity = Gravity.RIGHT
        id = View.generateViewId()
    }

    /**
     * Carries a generated id like the title, category and image views.
     */
    private val priceView = HSTextView(context, 2131296261, 12f, 2131099789).apply {
        id = View.generateViewId()
    }

    /**
     * Shows the undiscounted price crossed out; bind fills it, or clears it when the discount is
     * exactly zero.
     */
    private val strikePriceView = textView {
        k_2.a(this)
        setTextColor(color(2131099797))
        textSize = 10f
        paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Discount badge, placed in a fixed 26×16dp slot in the price row; bind sets its text and
     * background.
     */
    private val discountView = textView {
        k_2.c(this)
        val horizontalPadding = dip(2)
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        applyBadgeStyle()
        setSingleLine()
        gravity = Gravity.CENTER_VERTICAL
        textSize = 10f
        setTextColor(color(2131099926))
    }

    private val storeIconView = ImageView(context)
    private val storeNameView = HSTextView(context, 2131296264, 10f, 2131099822)

    /**
     * Declared without a value and assigned once, in the last init block; bind colors its
     * background per product.
     */
    private val priceLayout: LinearLayout

    private val productImageView = ImageView(context).apply {
        id = View.generateViewId()
        adjustViewBounds = true
    }

    private val divider = context.createDivider()

    private val availabilityView = HSTextView(context, 2131296262, 12f, 2131099781)

    companion object

    /**
     * The running cart-state collector, or null when the bound product has none.
     */
    var cartJob: Job? = null
    /**
     * Factory that launches a fresh collector; kept so onAttachedToWindow can restart collection
     * after detach cancelled it.
     */
    private var cartCollector: (() -> Job)? = null

    /**
     * Restarts only a job that was cancelled. A null job or one still active is left as is, and a
     * null factory leaves cartJob null.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (cartJob?.isCancelled == true) cartJob = cartCollector?.invoke()
    }

    /**
     * The collector runs in a standalone Main scope tied to no lifecycle, so it is cancelled here
     * to stop updates to a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cartJob?.cancel()
    }
    //region [Initializations]
    init {
        val contentLayout = verticalLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            // The image is square through the 1:1 ratio inside 16dp margins, and actionLayout is
            // pinned to the same parent top so the controls sit over the image.
            addView(constraintLayout {
                addView(productImageView, lParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                ) {
                    startOfParent(dip(16))
                    topOfParent(dip(16))
                    endOfParent(dip(16))
                    dimensionRatio = "1:1"
                })

                addView(actionLayout, lParams(matchParent, wrapContent) {
                    topOfParent()
                    startOfParent()
                    endOfParent()
                })
            }, lParams(matchParent, wrapContent))

            addView(titleView, lParams(matchParent, wrapContent) {
                horizontalMargin = dip(12)
                topMargin = dip(12)
            })

            addView(categoryView, lParams(matchParent, wrapContent) {
                horizontalMargin = dip(12)
                topMargin = dip(2)
            })

            // The related store: its icon, then its name.
            addView(horizontalLayout {
                addView(storeIconView, lParams(dip(18), dip(18)) { marginEnd = dip(4) })
                addView(storeNameView, lParams(wrapContent, wrapContent) { gravity = Gravity.CENTER_VERTICAL })
            }, lParams(matchParent, wrapContent) {
                horizontalMargin = dip(12)
                topMargin = dip(4)
            })
        }

        // Price row: the out-of-stock label, the strike-through price with the discount badge, then
        // the final price
        val pricesLayout = contentLayout.verticalLayout {
            addView(horizontalLayout {
                addView(availabilityView, lParams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = dip(8)
                })

                addView(strikePriceView, lParams(wrapContent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = dip(4)
                })

                addView(discountView, lParams(dip(26), dip(16)) {
                    gravity = Gravity.CENTER_VERTICAL
                })
            }, lParams(wrapContent, wrapContent) {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                horizontalMargin = dip(12)
                topMargin = dip(12)
            })

            addView(
                priceView, lParams(wrapContent, wrapContent) {
                marginEnd = dip(16)
                bottomMargin = dip(16)
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })

        }
        contentLayout.addView(pricesLayout, contentLayout.lParams(matchParent, wrapContent))
        // The only assignment of priceLayout, which bind later colors.
        priceLayout = pricesLayout

        cardView.addView(contentLayout, cardView.lParams(matchParent, wrapContent))
    }
    //endregion

    private lateinit var selectedProduct : Product

    /**
     * The productType parameter shadows the constructor property, so the gradient, image corners
     * and charity rules follow the value passed here, while the card radius keeps the
     * constructor's value.
     */
    fun bind(product: Product, productType: ProductCategory, onCardClick: ((String, Boolean) -> Unit)?) {
        val productColor = product.primaryColor?.toInt()

        productColor?.let {
            // BRAND gets a left-to-right gradient of the color, the color at 80% alpha, then the
            // color again; other types get the flat color; a product without primaryColor gets
            // white.
            if (productType == ProductCategory.BRAND)
                priceLayout.background = GradientDrawable().apply {
                    colors = intArrayOf(
                        it,
                        it.withAlpha(0.8f),
                        it
                    )
                    gradientType = GradientDrawable.LINEAR_GRADIENT
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                }
            else priceLayout.setBackgroundColor(it)

            ColorStateList(
                arrayOf(
                    intArrayOf(-android.R.attr.state_pressed),
                    intArrayOf(android.R.attr.state_pressed)
                ),
                intArrayOf(it, it)
            )

        } ?: priceLayout.setBackgroundColor(Color.WHITE)

        // Forwards each counter change as (product id, whether it was an increment); nothing is
        // sent when the product id is null.
        productCounter.onNumberChangeListener = { isAdd, _ ->
            product.id?.let { onCardClick?.invoke(it, isAdd) }
        }

        // Swaps the button for the counter with an animated transition and reports an add. The
        // loading state is posted, so it runs after this handler returns.
        addButton.setOnClickListener {
            TransitionManager.beginDelayedTransition(this)
            addButton.setGone()
            productCounter.setVisible()

            productCounter.post {
                productCounter.setInLoading(true)
            }

            product.id?.let { onCardClick?.invoke(it, true) }
        }

        // Kept for setOnShopItemsClickListener; being lateinit, reading it before the first bind
        // throws.
        selectedProduct = product

        if (!product.isLoading) {
            a()
        }

        // Every view is reset to the placeholder color and emptied first, so a reused view shows
        // nothing from its previous product before the new values are written.
        ViewStyler.applyPlaceholderColor(titleView, 2131100776)
        titleView.text = ""

        ViewStyler.applyPlaceholderColor(priceView, 2131100776)
        ViewStyler.applyPlaceholderColor(categoryView, 2131100776)
        priceView.text = ""

        ViewStyler.applyPlaceholderColor(productImageView, 2131100776)
        productImageView.setImageDrawable(null)

        ViewStyler.applyPlaceholderColor(storeIconView, 2131100776)
        ViewStyler.applyPlaceholderColor(discountView, 2131100776)

        ViewStyler.applyPlaceholderColor(strikePriceView, 2131100776)
        strikePriceView.setTextColor(strikePriceView.color(2131100776))
        strikePriceView.text = ""

        ViewStyler.applyPlaceholderColor(availabilityView, 2131100776)
        storeNameView.text = ""
        ViewStyler.applyPlaceholderColor(storeNameView, 2131100776)

        ViewStyler.applyPlaceholderColor(availabilityView, 2131100776)
        availabilityView.text = ""

        ViewStyler.applyPlaceholderColor(storeIconView, 2131100776)
        storeIconView.setImageDrawable(null)

        // With nothing selected the counter is reset to 1, so the first add starts from one.
        if (product.selectedCount == 0) {
            addButton.setVisible()
            productCounter.setGone()
            productCounter.number = 1
        } else {
            addButton.setGone()
            productCounter.number = product.selectedCount
            productCounter.setVisible()
        }

        product.icon?.let { icon ->
            val imageLoader = Coil.imageLoader(productImageView.context)
            val request = ImageRequest.Builder(productImageView.context)
            // Divides by display density before passing the value to Coil. On a density-2 screen
            // this gives 8 for regular cards and 2 for BRAND.
            val cornerRadius = (if (productType != ProductCategory.BRAND) 16f else 4f) /
                context.resources.displayMetrics.density
            request.i(2131231656)
            request.transformations(RoundedCornersTransformation(cornerRadius, cornerRadius))
            imageLoader.enqueue(request.data(icon).target(productImageView).build())
        }

        availabilityView.setTextColor(availabilityView.color(2131099781))

        product.title?.let { titleView.text = it }
        // The price is divided by 10 before use. Example: price 125000 gives 12500, and a 20
        // discount gives 12500 × 80 / 100 = 10000. A null discount counts as 0, and toLong
        // truncates any fraction.
        product.price?.let { i ->
            val price = i / 10
            val discount = product.discount
            ((price * (100f - (discount ?: 0f))) / 100f).toLong().toString().let { finalPrice ->
                val priceColor = getColor(2131099789)
                val priceTypeface = FontUtils.font(context)
                // The two trailing spaces separate the amount from the unit text, which is drawn
                // at 8sp next to the 12sp amount.
                val priceText = PriceFormatter.formatPrice(finalPrice.toLong()) + "  "
                val unitColor = getColor(2131099825)
                val unitTypeface = FontUtils.font(context)
                priceView.text = PriceFormatter.buildPriceText(
                    priceText,
                    getString2(2131953470),
                    priceColor,
                    unitColor,
                    priceTypeface,
                    unitTypeface,
                    12f,
                    8f
                )
            }
        }

        // The badge colors invert depending on whether the product has a primaryColor: the two
        // resources swap between background and text.
        val discountBackground = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            ResourceUtils.setSolidColor(
                this,
                this@ShopProductsItemView.getColor(
                    if (product.primaryColor == null) 2131099838
                    else 2131099926
                )
            )
            // Turns 5dp into pixels by hand, for example 10px at density 2.
            cornerRadius = 5 * context.resources.displayMetrics.density
        }

        if (product.discount == null || product.discount == 0f) discountView.setGone()
        else discountView.apply {
            // Truncates the discount, so 12.5 shows as "12%".
            text = String.format("%s%s", product.discount?.toInt().toString(), "%")
            setVisible()

            background = discountBackground
            setTextColor(
                color(
                    if (product.primaryColor == null) 2131099926
                    else 2131099838
                )
            )
        }

        strikePriceView.text = PriceFormatter.formatPrice(product.price?.div(10) ?: 0L)

        // Cleared only when the discount equals 0f; a null discount leaves the formatted base
        // price in place.
        strikePriceView.text = if (product.discount == 0f) "" else strikePriceView.text
        strikePriceView.setTextColor(
            strikePriceView.color(
                if (product.primaryColor == null) 2131099792
                else 2131099927
            )
        )

        // Falls back to an empty string, so a null category never leaves the previous product's
        // text.
        categoryView.text = product.persianCategory ?: ""

        // The out-of-stock label shows only when the inventory is exactly zero. When finite or
        // inventory is null, the label's visibility is not changed here.
        product.finite?.let {
            it.inventory?.toInt()?.let { inventory ->
                if (inventory != 0) availabilityView.setGone()
                else {
                    availabilityView.setVisible()
                    availabilityView.text = "ناموجود"
                    availabilityView.setTextColor(availabilityView.color(2131099838))
                }
            }
        }

        // Only the first related store is shown, and its icon is hidden when it has none. With no
        // related stores, the row keeps the emptied name and image from the reset above.
        if (product.relatedStore.isNotEmpty()) {
            val store = product.relatedStore[0]
            storeNameView.text = store.title
            storeIconView.setVisible()
            val storeIcon = store.icon
            if (storeIcon != null) storeIconView.loadRoundedImageSmall(storeIcon)
            else storeIconView.setGone()
        }

        // The counter's ceiling is the smaller of stock and the per-order limit: inventory 3 with
        // maxCount 5 gives 3. It is set only when both values are present.
        product.finite?.let {
            it.inventory?.toInt()?.let { inventory ->
                it.maxCount?.toInt()?.let { max ->
                    productCounter.maxNumber = if (inventory < max) inventory else max
                }
            }
        }


        // The runs of spaces give the shimmer placeholders a width to draw over. INVISIBLE rather
        // than GONE keeps the button's space in the layout.
        if (product.isLoading) {
            titleView.showLoadingPlaceholder()

            priceView.showLoadingPlaceholder()
            priceView.text = "                   "

            productImageView.showLoadingPlaceholder()

            storeIconView.showLoadingPlaceholder()
            discountView.setRoundedBorderBackground(dip(20))
            discountView.text = "  "

            strikePriceView.showLoadingPlaceholder()
            strikePriceView.text = "          "

            availabilityView.showLoadingPlaceholder()
            storeNameView.text = "                            "
            storeNameView.showLoadingPlaceholder()
            availabilityView.showLoadingPlaceholder()
            availabilityView.text = "                     "

            storeIconView.setRoundedBorderBackground(dip(9))

            categoryView.showLoadingPlaceholder()

            addButton.visibility = View.INVISIBLE
        }

        // Charity items never show the add button or counter. Items that cannot be added from the
        // showcase show neither.
        // Only one collector runs per view. The previous product's job is cancelled before a
        // new one starts, because bind can be called again on the same view.
        cartJob?.cancel()
        // Cleared so a later reattach cannot restart the previous product's collector when this
        // product starts none.
        cartCollector = null
        if (product.canBeAddedFromShowcase && productType != ProductCategory.CHARITY) {
            // Shows the bound count right away, before the first state emission arrives.
            this@ShopProductsItemView.refreshProductCount(product.selectedCount, product.isLoadingCount)
            cartCollector = { CoroutineScope(Dispatchers.Main).launch {
                AppStateStore.appState.collectLatest { state ->
                    // The cart's own quantity is shown, not the count the product was bound with.
                    val inCart = state?.cart?.products?.find { it.productId == product.id }
                    if (inCart != null)
                        this@ShopProductsItemView.refreshProductCount(inCart.quantity, product.isLoadingCount)
                    else this@ShopProductsItemView.refreshProductCount(0, false)
                }
            } }
            // Starts collection at once; onAttachedToWindow reuses the same factory after a
            // detach.
            cartJob = cartCollector?.invoke()
        } else if (productType != ProductCategory.CHARITY) {
            // Resets to zero first, which makes the add button visible; the next two lines then
            // hide both controls, because canBeAddedFromShowcase is false on this path.
            this@ShopProductsItemView.refreshProductCount(0, false)
            productCounter.setVisibleIf(false)
            addButton.setVisibleIf(product.canBeAddedFromShowcase)
        } else {
            productCounter.setVisibleIf(false)
            addButton.setGone()
        }
    }

    fun setOnCardClickListener(listener: () -> Unit) {
        cardView.setOnClickListener {
            listener()
        }
    }

    /**
     * Zero shows the add button, and any other number shows the counter with that value and the
     * given loading state.
     */
    fun refreshProductCount(number: Int, isLoading: Boolean) {
        addButton.setVisibleIf(number == 0)
        productCounter.setVisibleIf(number != 0)

        productCounter.setProductCount(number)
        productCounter.setInLoading(isLoading)
    }

    /**
     * Builds parameters from the first related category and first related store. A null title goes
     * into the Bundle unchanged but into the map as an empty string. It reads selectedProduct, so
     * bind must run first.
     */
    fun setOnShopItemsClickListener() {
        val params = Bundle()
        val affiliateParams = hashMapOf<String, String>()
        if (selectedProduct.relatedCategory.isNotEmpty()) {
            selectedProduct.relatedCategory.firstOrNull().also {
                val title = it?.title
                params.put("product_category", title)
                affiliateParams.put("product_category", title ?: "")
            }
        }
        if (selectedProduct.relatedStore.isNotEmpty()) {
            selectedProduct.relatedStore.firstOrNull().also {
                val title = it?.title
                params.put("shop", title)
                affiliateParams.put("shop", title ?: "")
            }
        }

    }

}
