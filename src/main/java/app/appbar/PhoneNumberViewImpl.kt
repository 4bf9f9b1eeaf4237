/*
 * Builds a phone-number block in code: a vertical root that holds a row with an icon and the
 * number text, and a confirm button below it. Every child is created from ctx and added to root
 * while the object is constructed, so the instance can be attached as soon as it exists.
 */
package app.appbar

import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ir.mimelin.android.R
import style.ViewStyler

class PhoneNumberViewImpl(
    override val ctx: Context,
) : PhoneNumberView {

    /**
     * This is lazy, but root's initializer reads it first, so it is still created during
     * construction.
     */
    val icon by lazy {
        oq.b_2.a(ctx).a(ImageView::class.java, oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            setImageResource(R.drawable.identity_thumb)
        }
    }

    /**
     * This must stay above root. Kotlin initializes properties top to bottom, and root's
     * initializer adds this view, which would not be set yet if it came later.
     */
    override val phoneView: TextView =
        oq.b_2.a(ctx).a(TextView::class.java, oq.b_2.b(ctx, 0)).apply {
            id = View.NO_ID
            typeface = FontUtils.typeface(context)
            textSize = 16f
            ViewStyler.applyStyle(this)
        }

    val button by lazy {
        createButton(
            owner = this,
            textResId = R.string.confirm,
            paddingHorizontal = gp.m_2.c(ctx, 10)
        )
    }

    override val root: LinearLayout = LinearLayout(oq.b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL

        LinearLayout(oq.b_2.b(context, 0)).apply {
            id = View.NO_ID
            // The row is fixed left-to-right, so the icon stays at the left edge and marginStart
            // is a left margin even in right-to-left locales.
            this.layoutDirection = View.LAYOUT_DIRECTION_LTR
            setBackgroundResource(R.drawable.edittext_background)
            addView(icon, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                width = gp.m_2.c(context, 24)
                height = gp.m_2.c(context, 24)
                gravity = Gravity.CENTER_VERTICAL
                marginStart = gp.m_2.c(context, 12)
            })

            addView(phoneView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Zero width with weight 1 lets the text fill whatever width the icon leaves.
                width = 0
                height = ViewGroup.LayoutParams.MATCH_PARENT
                weight = 1f
            })
        }.also {
            // Inside also, this is still the outer root, so the row is added to root, not to
            // itself.
            addView(it, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = gp.m_2.c(context, 49)
            })
        }

        addView(button, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            width = gp.m_2.c(context, 150)
            height = gp.m_2.c(context, 44)
            topMargin = gp.m_2.c(context, 16)
            gravity = Gravity.CENTER_HORIZONTAL
        })
    }
}
