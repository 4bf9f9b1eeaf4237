/*
 * Builds a one-line title row: a ConstraintLayout forced to right-to-left direction, holding a
 * TextView whose text and icon are set together by setTitleIcon. titleView's initializer runs
 * before the init block, so init can add it to root.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.getColorCompat
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import android.content.Context
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.core.add
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent

class IconTitleView(override val ctx: Context) : TitleIconView {
    override val root: ConstraintLayout

    private val titleView: TextView = textView {
        typeface = FontUtils.medium(ctx)
        textSize = 12F
        setTextColor(color(2131099797))
        // Spacing between the text and the icon drawable that setTitleIcon attaches.
        compoundDrawablePadding = dip(12)
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        root = with(ctx){
            constraintLayout {
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                add(titleView, lParams(wrapContent, wrapContent) {
                    // Under the right-to-left direction set above, start means the right edge, so
                    // the title sits 16dp from the right.
                    startOfParent(dip(16))
                })
            }
        }
    }

    override fun setTitleIcon(titleRes: Int, iconTitle: Int, iconColor: Int) {
        titleView.text = ctx.getString(titleRes)
        // The drawable goes in the right slot of the absolute left, top, right, bottom order. If
        // getDrawable returns null, no icon is shown; otherwise the tint is applied before the
        // drawable is attached.
        titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(ctx, iconTitle)?.apply {
            setTint(ctx.getColorCompat(iconColor))
        },null)
    }

}
