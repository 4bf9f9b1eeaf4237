/*
 * Builds a rounded badge row in code, with an icon followed by a small label. Every view is lazy,
 * so the first access to root or a call to updateInfo constructs the views. root uses the same
 * GradientDrawable instance that updateInfo recolors, so updateInfo restyles a badge that is
 * already on screen. updateInfo switches between two looks: the normal one and the one used when
 * credit is finished.
 */
package app.shop.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import dsl.BaseView
import dsl.themedContext
import dsl.viewFactoryOf
import analytics.FontUtils
import analytics.ResourceUtils
import extensions.getString
import ir.mimelin.android.R

class CreditBadgeView(override val ctx: Context) : BaseView {
    private val iconView: ImageView by lazy {
        viewFactoryOf(ctx).create(ImageView::class.java, themedContext(ctx, 0)).apply {
            id = View.NO_ID
            setImageResource(R.drawable.ic_credit_unchecked)
        }
    }

    private val background: GradientDrawable by lazy {
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // The corner radius is 7dp converted to pixels, so at density 3 it is 21px.
            cornerRadius = ctx.resources.displayMetrics.density * 7f
            setColor(ResourceUtils.getColor(ctx, R.color.colorTextPrimary))
        }
    }

    private val labelView: TextView by lazy {
        viewFactoryOf(ctx).create(TextView::class.java, themedContext(ctx, 0))
            .apply {
                id = View.NO_ID
                typeface = FontUtils.getTypeface(ctx)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                setTextColor(ResourceUtils.getColor(ctx, R.color.colorPrimary))
                text = getString(R.string.activate_credit)
            }
    }

    override val root: LinearLayout by lazy {
        LinearLayout(themedContext(ctx, 0)).apply {
            id = View.NO_ID

            gravity = Gravity.CENTER_VERTICAL
            // Children are laid out right to left regardless of the device locale.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // The qualified reference is needed because a bare background inside apply resolves to
            // the LinearLayout's own property, not the shared drawable.
            background = this@CreditBadgeView.background

            // The icon is a 22dp square with a 16dp start margin, and the label follows with a
            // 12dp gap.
            addView(
                iconView,
                LinearLayout.LayoutParams(
                    (22 * context.resources.displayMetrics.density).toInt(),
                    (22 * context.resources.displayMetrics.density).toInt()
                ).apply {
                    marginStart = (16 * context.resources.displayMetrics.density).toInt()
                }
            )

            addView(
                labelView,
                LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    marginStart = (12 * context.resources.displayMetrics.density).toInt()
                }
            )
        }
    }

    /**
     * Sets the label, then restyles the shared background, the label color and the icon. false
     * keeps the primary-text fill with no stroke, and true switches to the error fill with a
     * progress-tint stroke and text.
     */
    fun updateInfo(info: String, isCreditFinished: Boolean) {
        labelView.text = info

        if (!isCreditFinished) {
            background.let {
                it.setColor(ResourceUtils.getColor(ctx, R.color.colorTextPrimary))
                // The stroke width is 0 here, because the density is truncated to Int before the
                // multiplication.
                it.setStroke(
                    0 * ctx.resources.displayMetrics.density.toInt(),
                    ResourceUtils.getColor(ctx, R.color.colorTextPrimary)
                )
            }
            labelView.setTextColor(ResourceUtils.getColor(ctx, R.color.colorPrimary))
            iconView.setImageResource(R.drawable.ic_add_balance)
        } else if (isCreditFinished) {
            background?.let {
                it.setColor(ResourceUtils.getColor(ctx, R.color.error_red))
                // The width is the density truncated to Int, so density 2.75 gives a 2px stroke
                // and density 1.5 gives 1px.
                it.setStroke(
                    1 * ctx.resources.displayMetrics.density.toInt(),
                    ResourceUtils.getColor(ctx, R.color.progress_tint)
                )
            }
            labelView.setTextColor(ResourceUtils.getColor(ctx, R.color.progress_tint))
            iconView.setImageResource(R.drawable.ic_credit_undraw)
        }
    }
}
