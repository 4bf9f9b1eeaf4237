/*
 * Builds a list-section header in code: a title and a "more" button inside a right-to-left
 * FrameLayout. The constructor creates and styles both views once. setValues then either shows a
 * loading state or fills in the title, the button's visibility and its click handler. The product
 * category, fixed at construction, selects the button ripple, the charity colouring and whether
 * the title gets a gradient.
 */
package app.ui.listing

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import analytics.applyGradientText
import analytics.setLoadingState
import analytics.setSolidBackground
import analytics.setVisibleIf
import analytics.withAlpha
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.appbar.ButtonFactory
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.k_2
import ir.mimelin.android.R
import org.jetbrains.anko.textColor
import shop.dto.ProductCategory
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.material.MaterialComponentsStyles

class ListSectionViewImpl(
    ctx: Context,
    private val productType: ProductCategory
) : ListSectionView {

    override val ctx: Context = ctx

    private val titleView: TextView
    private val moreButton: MaterialButton

    override val root: View

    init {
        titleView = textView {
            textSize = 12F
            lq.a_2.a(this)
            textColor = Color.parseColor("#5F5F5F")
            k_2.c(this)
        }

        // The size_36 dimension truncated to whole pixels, used as both the corner radius and the
        // button height; a radius equal to the height fully rounds the ends.
        val buttonRadius = ctx.resources.getDimension(R.dimen.size_36).toInt()

        // Properties set later in this block overwrite earlier ones. The final icon size, icon
        // padding and ripple therefore come from the ButtonFactory.dp lines and the product-type
        // branch below, not from the first assignments.
        moreButton = MaterialComponentsStyles(ctx).button.unelevatedWithIcon {
            id                 = View.NO_ID
            includeFontPadding = false
            setIconTintResource(R.color.colorPrimary)

            typeface = ResourcesCompat.getFont(context, R.font.karname_new)
            textSize = 12f
            setText(R.string.more)
            iconGravity = MaterialButton.ICON_GRAVITY_END
            setTextColor(ColorResolver.resolve(context, R.color.colorPrimary))
            setIconGravity(MaterialButton.ICON_GRAVITY_END)
            iconSize = (24 * context.resources.displayMetrics.density).toInt()
            iconPadding = (8 * context.resources.displayMetrics.density).toInt()
            this.insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.red_ripple)

            setIconResource(R.drawable.ic_view_more_right_arrow_3x)


            cornerRadius = buttonRadius
            setHeight(context.resources.getDimension(R.dimen.size_36).toInt())
            // ColorStateList takes the first state set that matches. An enabled button gets
            // profile_bg_gradient_1, and a disabled one (negated state_enabled) gets the
            // border-stroke colour.
            val disabled = intArrayOf(-android.R.attr.state_enabled)
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    disabled
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.profile_bg_gradient_1),
                    ContextCompat.getColor(context, R.color.add_to_cart_button_border_stroke_color)
                )
            )
            setIconTint(ContextCompat.getColorStateList(context, R.color.colorPrimary))
            // Charity sections get a different ripple resource from every other category; either
            // one replaces the red_ripple set above.
            if (productType == ProductCategory.CHARITY) {
                setRippleColorResource(2131099804)
            } else {
                setRippleColorResource(2131100739)
            }
            iconSize = ButtonFactory.dp(this@ListSectionViewImpl, 18)
            iconPadding = ButtonFactory.dp(this@ListSectionViewImpl, 6)
            // Zeroing the minimum sizes lets the button shrink to its text and icon, and
            // minimumHeight then sets a View-level floor from ButtonFactory.dp(…, 32).
            minEms = 0
            minWidth = 0
            minHeight = 0
            minimumHeight = ButtonFactory.dp(this@ListSectionViewImpl, 32)
            insetBottom = 0
            insetTop = 0
            val horizontalPadding = ButtonFactory.dp(this@ListSectionViewImpl, 2)
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            offsetLeftAndRight(ButtonFactory.dp(this@ListSectionViewImpl, 4))
            offsetTopAndBottom(0)
        }


        // With RTL layout direction, Gravity.START resolves to the right edge and END to the left,
        // so the title sits on the right and the button on the left.
        root = frameLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            val titleHeight = ButtonFactory.dp(this@ListSectionViewImpl, 32)
            add(titleView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, titleHeight).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
            add(moreButton, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
        }

    }

    /**
     * For a non-white code such as Color.RED, the gradient runs from that colour to the same
     * colour passed through withAlpha(0.6f).
     */
    private fun applyTitleBackground(titleBackgroundColorCode: Int?) {

        // A missing or white colour code falls back to the default gold gradient
        if (titleBackgroundColorCode == Color.WHITE || titleBackgroundColorCode == null) {
            titleView.applyGradientText(
                color1 = Color.parseColor("#DA9F37"),
                color2 = Color.parseColor("#EABE4F")
            )
        } else {
            titleView.applyGradientText(titleBackgroundColorCode, titleBackgroundColorCode.withAlpha(0.6f))
        }

    }

    override fun setValues(
        title: String,
        hasMore: Boolean,
        titleBackgroundColorCode: Int?,
        isLoading: Boolean,
        onMoreClickListener: () -> Unit
    ) {

        // The early return leaves the text, the button visibility and the click listener as the
        // last non-loading call set them.
        if (isLoading) {
            titleView.setLoadingState()
            moreButton.setLoadingState()
            return
        }

        titleView.setSolidBackground()
        moreButton.setSolidBackground()

        val brandSection = productType == ProductCategory.BRAND
        titleView.text = title

        // Only brand sections get the gradient title. post queues applyTitleBackground on the
        // view's message queue, so it runs after setValues returns rather than inline.
        if (brandSection) {
            titleView.post {
                applyTitleBackground(titleBackgroundColorCode)
            }
        }
        // Charity sections recolour the button text and icon to divider_color; other categories
        // keep the colorPrimary set in init.
        if (productType == ProductCategory.CHARITY) {
            moreButton.apply {
                setTextColor(ColorResolver.resolve(context, R.color.divider_color))
                setIconTintResource(R.color.divider_color)
            }
        }
        moreButton.setVisibleIf(hasMore)
        // The listener is replaced on each call, so only the latest onMoreClickListener runs.
        moreButton.setOnClickListener { onMoreClickListener() }
    }
}
