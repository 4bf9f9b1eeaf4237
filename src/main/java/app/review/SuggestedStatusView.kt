/*
 * Builds, in code, a bordered vertical tile with an icon centred above a label for one
 * SuggestionStatus. setStatus stores the status and sets the label text and icon image.
 * setSelectedState recolours the icon, label and border together, using the stored status's colour
 * when selected and card_overlay when not.
 */
package app.review

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.FontUtils
import analytics.ResourceUtils
import dimens.dp
import ir.mimelin.android.R

class SuggestedStatusView(override val ctx: Context) : StatusItemView {

    override val root: LinearLayout
    private val icon: ImageView
    private val label: TextView
    /**
     * Defaults to SuggestedStatus, so calling setSelectedState(true) before any setStatus call
     * uses that status's colour.
     */
    private var status: SuggestionStatus = SuggestionStatus.SuggestedStatus
    /**
     * Kept as a field because it is the root's background, and setSelectedState restrokes this
     * same drawable.
     */
    private val border: GradientDrawable

    init {
        icon = oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
        }
        label = oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.typeface(ctx)
            textSize = 12f
            setTextColor(jq.a_2.a(context, R.color.card_overlay))
        }
        border = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setStroke(dp(1), ResourceUtils.getColor(ctx, R.color.card_overlay))
            // This is 10 dp in pixels, so at density 2.0 the corners are 20 px.
            cornerRadius = 10f * ctx.resources.displayMetrics.density
        }
        root = LinearLayout(oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL
            val verticalPadding = (12 * context.resources.displayMetrics.density).toInt()
            setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)
            val horizontalPadding = (10 * context.resources.displayMetrics.density).toInt()
            // The second setPadding keeps the top and bottom set just above. At density 3.0 this
            // gives 36 px vertically and 30 px horizontally, and the int conversion truncates any
            // fraction.
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            background = border
            addView(icon, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
            })
            addView(label, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                topMargin = (16 * context.resources.displayMetrics.density).toInt()
            })
        }
    }

    /**
     * The unselected branch applies card_overlay, the same colour the label and border were given
     * in init.
     */
    override fun setSelectedState(isSelected: Boolean) {
        if (isSelected) {
            icon.setColorFilter(ResourceUtils.getColor(ctx, status.colorRes))
            label.setTextColor(jq.a_2.a(label.context, status.colorRes))
            border.setStroke(dp(1), ResourceUtils.getColor(ctx, status.colorRes))
        } else {
            icon.setColorFilter(ResourceUtils.getColor(ctx, R.color.card_overlay))
            label.setTextColor(jq.a_2.a(label.context, R.color.card_overlay))
            border.setStroke(dp(1), ResourceUtils.getColor(ctx, R.color.card_overlay))
        }
    }

    /**
     * Colours are not changed here; a new status's colour appears only on the next
     * setSelectedState(true).
     */
    override fun setStatus(status: SuggestionStatus) {
        this.status = status
        label.setText(status.textRes)
        icon.setImageResource(status.iconRes)
    }


}
