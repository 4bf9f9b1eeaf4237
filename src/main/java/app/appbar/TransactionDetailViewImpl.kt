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

    /** Dials the charge PIN (a channel message's pin row); built on the screen's own context, which the tap handler reads. */
    override val actionButton: MaterialButton = button(R.string.credit_charge).apply { id = R.id.layoutAdvertise }

    /** Copies the charge PIN. */
    override val secondaryButton: MaterialButton = button(R.string.copy).apply { id = R.id.tvCardSerial }

    private fun button(text: Int) = MaterialButton(ctx).apply {
        setText(text)
        isAllCaps = false
        typeface = FontUtils.medium(ctx)
    }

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
