/*
 * Builds a screen frame with a fixed, theme-coloured toolbar strip at the top and a content
 * container filling the space below it. The toolbar sits inside its own FrameLayout parent, and
 * the container is pushed down by one action-bar height. A separate shadow view is drawn across
 * the toolbar's bottom edge in place of elevation. All views are created as properties and only
 * arranged in init, so callers can reach the toolbar and container directly.
 */
package ir.mimelin.android.ui.evrato.flight.passengers.info

import analytics.ResourceUtils
import analytics.getActionBarHeight
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.yalantis.ucrop.R
import ir.mimelin.android.widget.CustomToolbar

class SelectInformationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val mToolbar: CustomToolbar = CustomToolbar(context).apply {
        // Reads colorPrimary from the current theme; getColor falls back to 0 if the attribute is
        // missing, and the typed array is recycled straight after the read.
        val colorPrimary = context
                .obtainStyledAttributes(TypedValue().data, intArrayOf(R.attr.colorPrimary))
                .run {
                    getColor(0, 0).also {
                        recycle()
                    }
                }
        setBackgroundColor(colorPrimary)
        // Elevation is zeroed so the only shadow comes from the separate shadow view.
        setElevation(0f)
    }
    val mToolbarShadow: View = View(context).apply {
        setBackgroundResource(R.drawable.material_shadow_z3)
    }
    val mToolbarParent: FrameLayout = FrameLayout(context)
    val mContainer: FrameLayout = FrameLayout(context).apply {
        // The id lets this container be looked up by id, for example as a fragment host.
        id = R.id.container
    }

    init {
        val lp1 = FrameLayout.LayoutParams(MATCH_PARENT, context.getActionBarHeight())
        val lp2 = FrameLayout.LayoutParams(MATCH_PARENT, context.getActionBarHeight())
        val lp3 = FrameLayout.LayoutParams(MATCH_PARENT, ResourceUtils.getShadowHeight(3))
        val lp4 = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        mToolbarParent.addView(mToolbar, lp1)
        addView(mToolbarParent, lp2)
        addView(mContainer, lp4.apply {
            topMargin = context.getActionBarHeight()
        })
        // The shadow starts where the toolbar ends and is added last, so it is drawn over the top
        // of the container.
        lp3.topMargin = context.getActionBarHeight()
        addView(mToolbarShadow, lp3)
    }
}
