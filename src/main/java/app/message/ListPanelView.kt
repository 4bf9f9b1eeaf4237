/*
 * Builds a vertical screen with a titled header, a hairline divider and a frame that layers a
 * list, a top divider, an empty-state placeholder, a looping animation and a floating action
 * button. All views are created once, when the object is constructed, and are arranged by the
 * `root` initializer. The list, animation and placeholder are public so callers can fill the list
 * and switch which of them shows. The button starts hidden and is controlled only through
 * `setButtonVisible` and `setActionListener`. `applyLayoutManager` reinstalls the bottom-stacking
 * list layout, and `setHeaderTitle` forwards a new title to the header.
 */
package app.message

import analytics.getHairlineWidth
import analytics.setGone
import analytics.setVisibleIf
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.PlaceholderView
import app.appbar.TransactionListView
import app.appbar.createPlaceholder
import app.appbar.createSpacer
import app.appbar.createTransactionList
import app.appbar.dpToPx
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.button.MaterialButton
import gp.DimensionUtils
import ir.mimelin.android.R
import gp.ViewStyler
import jq.ColorResolver
import oq.BaseView
import oq.ViewFactory
import qq.ThemeBuilder
import sq.ContextWrapperFactory
import splitties.views.dsl.material.R.attr
import splitties.views.dsl.recyclerview.R.layout

class ListPanelView(override val ctx: Context) : BaseView {

    private val header: TransactionListView = ctx.createTransactionList(title = R.string.check_donations)

    val recyclerView: RecyclerView =
        ((ViewFactory.wrapContext(ctx, 0).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
            // The 52dp bottom padding leaves space at the end of the list. With clipping off, rows
            // still draw inside that band while scrolling instead of being cut at the padding
            // edge.
            clipToPadding = false
            setPadding(paddingLeft, paddingTop, paddingRight, DimensionUtils.dip(context, 52))
            // stack items from the bottom of the list
            layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false).apply {
                // Short lists gather at the bottom of the view, while `reverseLayout` false keeps
                // item 0 as the topmost row.
                stackFromEnd = true
                reverseLayout = false
            }
        }

    /**
     * The animation loops forever at triple speed and starts as soon as the view is built. It
     * stays visible until a caller hides it.
     */
    val animationView: LottieAnimationView = LottieAnimationView(ctx).apply {
        setAnimation(R.raw.web_app_animation)
        repeatCount = LottieDrawable.INFINITE
        speed = 3f
        playAnimation()
    }

    /**
     * The placeholder starts gone, so only the animation shows at first.
     */
    val emptyView: PlaceholderView = ctx.createPlaceholder(R.drawable.ic_no_chat).apply { root.setGone() }

    /**
     * The button is built in a themed, wrapped context so the unelevated icon button style
     * attribute resolves against the theme from `ThemeBuilder`.
     */
    private val actionButton: MaterialButton = run {
        val radius = dpToPx(50)
        MaterialButton(
            ViewFactory.wrapContext(ContextWrapperFactory.wrap(ThemeBuilder(ctx).build()), 0),
            null,
            attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon,
        ).apply {
            id = View.NO_ID
            id = View.NO_ID
            includeFontPadding = false
            setIconTintResource(2131099926)
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14f
            setText(R.string.charge_wallet)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            setTextColor(ColorResolver.color(context, 2131099926))
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            // The dp sizes are converted by hand with the screen density and truncated. At density
            // 2.0 this gives a 48px icon and 16px padding.
            iconSize = (24 * context.resources.displayMetrics.density).toInt()
            iconPadding = (8 * context.resources.displayMetrics.density).toInt()
            // Zero insets let the painted background fill the full height set below instead of
            // being shrunk vertically.
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099896)
            setIconResource(2131231356)
            cornerRadius = radius
            setHeight(context.resources.getDimension(2131165281).toInt())
            // The first matching state set wins: an enabled button takes the first color, and a
            // disabled one matches the negated entry and takes the second.
            backgroundTintList = ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(
                    ContextCompat.getColor(context, 2131099880),
                    ContextCompat.getColor(context, 2131099823),
                ),
            )
            iconTint = ContextCompat.getColorStateList(context, 2131099926)
            // The button starts hidden until `setButtonVisible(true)` is called.
            setGone()
        }
    }

    override val root: LinearLayout = LinearLayout(ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        ViewStyler.setBackgroundColorRes(this, R.color.screen_background_color)
        // RTL is forced here, so START gravities on descendants that inherit the direction resolve
        // to the right edge.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // The width and height set here override the WRAP_CONTENT constructor arguments, making
        // the header full width.
        addView(header.root, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            width = MATCH_PARENT
            height = WRAP_CONTENT
        })
        addView(createSpacer(), LinearLayout.LayoutParams(MATCH_PARENT, getHairlineWidth(context)))

        // Children of the frame are drawn in the order they are added, so the button is on top,
        // above the animation, placeholder, divider and list.
        val content = FrameLayout(ViewFactory.wrapContext(context, 0)).apply {
            id = View.NO_ID

            addView(recyclerView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                width = MATCH_PARENT
                height = MATCH_PARENT
            })

            addView(createSpacer(), FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                width = MATCH_PARENT
                height = getHairlineWidth(context)
                // TOP replaces the unspecified gravity set above, pinning this hairline to the top
                // of the frame over the list.
                gravity = Gravity.TOP
            })

            addView(emptyView.root, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })
            addView(animationView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            })

            addView(actionButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                // Because of the RTL root, START places the button in the bottom-right corner,
                // 16dp in from each edge.
                gravity = Gravity.START or Gravity.BOTTOM
                marginStart = DimensionUtils.dip(context, 16)
                bottomMargin = DimensionUtils.dip(context, 16)
            })
        }
        addView(content, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            width = MATCH_PARENT
            // Zero height with weight 1 gives the frame all the vertical space left after the
            // header and divider.
            height = 0
            weight = 1f
        })
    }

    /**
     * Only the button changes; the list keeps its 52dp bottom padding whether or not the button is
     * shown.
     */
    fun setButtonVisible(isVisible: Boolean) {
        actionButton.setVisibleIf(isVisible)
    }

    /**
     * A view holds a single click listener, so each call replaces the one set before it.
     */
    fun setActionListener(listener: () -> Unit) {
        actionButton.setOnClickListener {
            listener.invoke()
        }
    }

    /**
     * This installs a fresh manager with the same settings as at construction. Replacing the
     * manager discards the old one's scroll position.
     */
    fun applyLayoutManager() {
        // stack items from the bottom of the list
        recyclerView.layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false).apply {
            stackFromEnd = true
            reverseLayout = false
        }
    }

    fun setHeaderTitle(title: String) {
        header.setTitle(title)
    }

}
