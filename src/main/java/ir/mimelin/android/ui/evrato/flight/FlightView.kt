/*
 * Lays out the flight screen as a FrameLayout: a toolbar strip of action-bar height at the top, a
 * hairline border under it, and below that the container that FlightActivity loads its fragments
 * into. The toolbar's left button forwards to onBackClickListener, and setTitle both shows a title
 * and keeps it for saving.
 */
package ir.mimelin.android.ui.evrato.flight

import analytics.getActionBarHeight
import analytics.getHairlineWidth
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import app.appbar.AppBarFactory
import appbar.ButtonFactory
import app.appbar.TransactionListView
import com.yalantis.ucrop.R
import layout.LayoutSizes

class FlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the activity sets it, so a back click before then does nothing.
     */
    var onBackClickListener: (() -> Unit)? = null

    val mToolbar: TransactionListView
    val mToolbarParent: FrameLayout
    val mContainer: FrameLayout

    init {
        val typedValue = TypedValue()
        val typedArray = context.obtainStyledAttributes(typedValue.data, intArrayOf(R.attr.colorPrimary))
        typedArray.getColor(0, 0)
        typedArray.recycle()

        mToolbarParent = FrameLayout(context)
        mContainer = FrameLayout(context).apply {
            // This id must match the one FlightActivity passes to loadRootFragment, or the
            // fragments have no place to go.
            id = R.id.container
        }
        mToolbar = AppBarFactory.create(
            context = context,
            title = 2131951718,
            onLeftClickListener = { onBackClickListener?.invoke() })

        mToolbarParent.addView(mToolbar.root, LayoutParams(LayoutSizes.getScreenWidth(), LayoutParams.WRAP_CONTENT).apply {
            gravity = LayoutParams.UNSPECIFIED_GRAVITY
            height = LayoutParams.WRAP_CONTENT
        })
        addView(mToolbarParent,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                getActionBarHeight(context)
            )
        )
        val containerLayout = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Moves the container below the toolbar and hairline; a 56 px bar and a 1 px hairline give
        // a 57 px top margin.
        containerLayout.topMargin = getActionBarHeight(context) + getHairlineWidth(context)
        addView(mContainer, containerLayout)
        // Added last, so FrameLayout draws this hairline above its siblings, at the toolbar's
        // bottom edge.
        val border = ButtonFactory.create(context)
        val borderParam = LayoutParams(LayoutSizes.getScreenWidth(), getHairlineWidth(context)).apply {
            gravity = LayoutParams.UNSPECIFIED_GRAVITY
            topMargin = getActionBarHeight(context)
        }
        addView(border, borderParam)
    }

    /**
     * FlightActivity calls this when cities or passengers are on top, and calls hideContent for
     * result pages.
     */
    fun showContent() {
        mToolbar.showProgress()
    }

    fun hideContent() {
        mToolbar.showNoInternet()
    }

    fun setActionIcon(@DrawableRes iconId: Int, @ColorRes colorRes: Int, listener: ((View) -> Unit)? = null) {
        mToolbar.setActionButton(iconId, listener)
    }

    /** The title shown, which a recreated screen puts back. */
    var shownTitle = ""
        private set

    fun setTitle(title: String) {
        shownTitle = title
        mToolbar.setTitle(title)
    }
}
