/*
 * Builds a bordered checkout product card in a ConstraintLayout and fills it from a
 * PurchaseOrderDetailsResponse.ProductItem. The child views are created once as property
 * initializers, then positioned in init, with most of them placed to the left of a top-right
 * product image. bindProduct stores the item in productData and updates the text, visibility and
 * images from it. The two click handlers read productData when a click happens rather than when
 * they are registered, so they always use the most recently bound item. Count-change callbacks are
 * ignored.
 */
package app.shop.ui

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import analytics.FontUtils
import analytics.PriceFormatter
import analytics.ResourceUtils
import analytics.dpToPx
import analytics.loadImageWithRadius
import analytics.setGone
import analytics.setVisibleIf
import app.appbar.ButtonFactory
import androidx.constraintlayout.widget.ConstraintLayout
import style.ViewStyler2
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import ir.mimelin.android.widget.ChangeProductCount
import shop.dto.PurchaseOrderDetailsResponse
import app.shop.adapter.CheckoutItem
import splitties.dimensions.dip
import splitties.dimensions.dp
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToBottomOf
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.endToStartOf
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.matchConstraints
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.onClick

class ProductCardViewImpl(override val ctx: Context) : CartProductListView {


    /**
     * Item from the latest bindProduct call; it is null until then, so both click handlers do
     * nothing before the first bind.
     */
    private var productData: PurchaseOrderDetailsResponse.ProductItem? = null

    /**
     * Assigned in init, which runs after the child-view initializers above it because Kotlin runs
     * initializers in declaration order, so all children exist when the layout is built.
     */
    override val root: ConstraintLayout

    private val productImage = imageView()

    private val titleView = textView {
        setTextColor(color(R.color.nc1))
        typeface = FontUtils.primary(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    private val colorLabel = textView {
        setTextColor(color(R.color.nc2))
        typeface = FontUtils.primary(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
    }

    private val shopView = textView {
        setTextColor(color(R.color.nc2))
        typeface = FontUtils.primary(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
    }

    private val discountView = textView {
        setTextColor(color(R.color.nc11))
        typeface = FontUtils.primary(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
    }

    private val oldPriceView = textView {
        // The strike-through marks the pre-discount total; bindProduct shows this view only for a
        // nonzero discount.
        paintFlags =  Paint.STRIKE_THRU_TEXT_FLAG
        setTextColor(color(R.color.nc2))
        typeface = FontUtils.primary(ctx)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
    }

    private val priceView = textView()

    /**
     * Small centered count box, fixed at 24dp square, placed to the left of the image.
     */
    private val quantityView = textView {
        typeface = FontUtils.primary(context)
        setTextColor(color(R.color.nc1))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        ViewStyler2.setBackgroundRes(this, R.drawable.bg_outline_gray_rounded)
        gravity = Gravity.CENTER
    }

    /**
     * Starts hidden; bindProduct decides its visibility from the item's comment flags.
     */
    private val addButton = ButtonFactory.createButton(
        factory = this,
        textRes = R.string.add_comment,
        contentColorRes = R.color.n19,
        textSizeSp = 12f,
        borderColorRes = R.color.n19,
        fillColorRes = R.color.n20,
    ).apply {
        setGone()
    }

    /**
     * Kept as a field so bindProduct can recolor it through setColorCode without replacing the
     * swatch image.
     */
    private val colorSwatch = ColorCircleDrawable(ctx)

    private val swatchView = imageView {
        setImageDrawable(colorSwatch)
    }

    init {
        // Rounded 12dp rectangle with a 1dp gray stroke. The layout direction is forced to LTR so
        // that start and end constraints resolve to left and right in every locale.
        root = constraintLayout {
            background = GradientDrawable().apply {
                setCornerRadius(dp(12f))
                setStroke(dip(1), ResourceUtils.getColorCompat(ctx, R.color.mainGray))
                setShape(GradientDrawable.RECTANGLE)
            }
            layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        root.apply {
            // The image is pinned to the top right; the quantity box, swatch, shop, and discount
            // views constrain to its start edge, so moving it shifts that whole column.
            lParams(dip(86), dip(86)) {
                topOfParent(dip(12))
                endOfParent(dip(24))

            }.also { addView(productImage, it) }

            lParams(dip(24), dip(24)) {
                topToTopOf(productImage, dip(6))
                endToStartOf(productImage, dip(20))
            }.also {
                addView(quantityView, it)
            }


            // The title stretches between the left margin and the quantity box, so long titles
            // wrap instead of running under it.
            lParams(matchConstraints, wrapContent) {
                topToTopOf(productImage, dip(6))
                endToStartOf(quantityView, dip(4))
                startOfParent(dip(16))
            }.also {
                addView(titleView, it)
            }

            // The swatch takes its vertical position from the color label, while the label takes
            // its horizontal position from the swatch, so each depends on the other in only one
            // axis.
            lParams(dip(20), dip(20)) {
                topToTopOf(colorLabel)
                bottomToBottomOf(colorLabel)
                endToStartOf(productImage, dip(20))
            }.also {
                addView(swatchView, it)
            }
            lParams(wrapContent, wrapContent) {

                topToBottomOf(titleView, dip(6))
                endToStartOf(swatchView, dip(8))
            }.also { addView(colorLabel, it) }

            lParams(wrapContent, wrapContent) {
                topToBottomOf(swatchView, dip(6))
                endToStartOf(productImage, dip(20))
            }.also { addView(shopView, it) }


            lParams(wrapContent, wrapContent) {
                topToTopOf(oldPriceView)
                bottomToBottomOf(oldPriceView)
                endToStartOf(productImage, dip(20))
            }.also { addView(discountView, it) }

            // The prices are anchored to the left margin under the shop row, opposite the discount
            // badge on the right.
            lParams(wrapContent, wrapContent) {
                topToBottomOf(shopView, dip(4))
                startOfParent(dip(18))
            }.also { addView(oldPriceView, it) }

            lParams(wrapContent, wrapContent) {
                topToBottomOf(oldPriceView, dip(6))
                startOfParent(dip(18))
            }.also { addView(priceView, it) }

            // The vertical chain from the title down through the prices ends at this full-width
            // button, which is tied to the parent bottom with a 12dp margin.
            lParams(matchConstraints, dip(34)) {
                endOfParent(dip(24))
                startOfParent(dip(24))
                topToBottomOf(priceView, dip(12))
                bottomOfParent(dip(12))
            }.also {
                addView(addButton, it)
            }
        }
    }

    /**
     * Fires when the product image is tapped and passes the bound product id. Each call replaces
     * the image's previous click handler.
     */
    override fun setOnErrorListener(listener: (productId: String) -> Unit) {
        productImage.onClick {
            productData?.productId?.let {
                listener(it)
            }
        }
    }

    /**
     * Each view update is guarded by a null check on its source field, so a null field leaves that
     * view as it was.
     */
    override fun bindProduct(data: CheckoutItem.CheckoutProductItem, isLastProduct: Boolean) {
        productData = data.data
        productData?.productIcon?.let {
            productImage.loadImageWithRadius(it, ctx.dpToPx(12f), R.drawable.default_product_new)
        }

        productData?.productQuantity?.toInt()?.let { quantityView.text = it.toString() }

        productData?.productTitle?.let { titleView.text = it }



        // A zero discount hides both the badge and the struck-out price. Any other value shows
        // both, with the badge reading, for example, "15 %". A null discount leaves their
        // visibility unchanged.
        productData?.productDiscountPercent?.toInt()?.let {
            if (it != 0) {
                discountView.text =  "$it %"
                discountView.visibility = View.VISIBLE
                oldPriceView.visibility = View.VISIBLE
            } else {
                discountView.setGone()
                oldPriceView.setGone()
            }
        }

        productData?.shopTitle?.let { shopView.text = it }


        // The division by 10 is integer division on an Int, so 125000 becomes 12500, and 125005
        // also gives 12500.
        productData?.totalItemPriceRialWithDiscount?.toInt()?.let { price ->
            // Amount is divided by 10 before formatting
            val formattedPrice = PriceFormatter.formatPrice((price / 10).toLong())
            // The colors and fonts for the span come from the application context via
            // Base.getAppContext(), not from ctx.
            val valueColor = ResourceUtils.getColorCompat(Base.getAppContext(), 2131099868)
            val valueTypeface = FontUtils.primary(Base.getAppContext())
            priceView.text = PriceFormatter.buildPriceSpan(
                Base.getAppContext().getString(R.string.toman) + " ",
                formattedPrice,
                ResourceUtils.getColorCompat(Base.getAppContext(), 2131099825),
                valueColor,
                FontUtils.secondary(Base.getAppContext()),
                valueTypeface,
                10f,
                16f
            )
        }


        // The pre-discount total uses the same integer division by 10 but is shown as plain
        // formatted text with no currency label.
        productData?.totalItemPriceRial?.toInt()?.let{ oldPriceView.text = PriceFormatter.formatPrice((it / 10).toLong()) }
        // Color label + swatch
        val colorKey = productData?.colorData
        // The color row appears only when colorData and its value are both non-null. The label
        // shows the key through a format string, and the swatch is tinted with the value.
        if (colorKey != null) {
            colorLabel.text = ctx.getString(R.string.color_with_variable_key, colorKey.key)
            val hex = colorKey.value
            if (hex != null) {
                colorSwatch.setColorCode(hex)
                swatchView.visibility = View.VISIBLE
                colorLabel.visibility = View.VISIBLE
            } else {
                swatchView.setGone()
                colorLabel.setGone()
            }
        } else {
            swatchView.setGone()
            colorLabel.setGone()
        }

        // A null in either flag hides the button, because the checks compare against exactly false
        // and exactly true.
        addButton.setVisibleIf(
            isVisible = productData?.alreadyCommented == false && productData?.isEligibleToComment == true
        )

    }

    /**
     * Fires on add-button taps with the bound product id; passing a null listener makes taps do
     * nothing.
     */
    override fun setOnWarningListener(listener: ((productId: String) -> Unit)?) {
        addButton.onClick {
            productData?.productId?.let {
                listener?.invoke(it)
            }
        }
    }

    override fun setOnCountChanged(onNumberChangeListener: (Product, showWarning: Boolean, view: ChangeProductCount) -> Unit) {
        // Not used by this view
    }




 }
