package app.appbar

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.FontUtils
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

/** A row with an icon, a title and two buttons (the main and the secondary action). */
class TransactionDetailViewImpl(override val ctx: Context) : TransactionDetailView {

    private val density = ctx.resources.displayMetrics.density

    override val iconView = ImageView(ctx)

    override val titleView = TextView(ctx).apply {
        typeface = FontUtils.medium(ctx)
        textSize = 14f
        gravity = Gravity.CENTER_VERTICAL or Gravity.START
    }

    override val actionButton: MaterialButton = buildMaterialButton(ctx, text = R.string.buy)

    override val secondaryButton: MaterialButton = buildMaterialButton(ctx, text = R.string.cancel)

    override val root = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * density).toInt()
        setPadding(pad, pad, pad, pad)
        val icon = (32 * density).toInt()
        addView(iconView, LinearLayout.LayoutParams(icon, icon))
        addView(titleView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = pad })
        addView(secondaryButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        addView(actionButton, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { marginStart = pad / 2 })
    }
}
