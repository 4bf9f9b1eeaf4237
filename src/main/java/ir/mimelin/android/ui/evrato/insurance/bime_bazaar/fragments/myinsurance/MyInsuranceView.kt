/*
 * Builds a right-to-left card that shows one Transaction as four label/value rows, then a thin
 * divider and an action button. The constructor builds every child view once and nests them as
 * card, then a vertical LinearLayout, then one horizontal row per pair. After that, setData only
 * rewrites the value texts, the status color and the button's click listener. The card keeps no
 * Transaction field: the data reaches itemClickListener only through the listener closure, so a
 * click reports nothing until setData has run.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.myinsurance

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import analytics.FontUtils
import extensions.ViewUtils
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import splitties.views.dsl.material.R as MaterialDslR
import styles.ViewStyles
import themes.ThemeBuilder
import viewdsl.ViewFactory
import wrappers.ContextWrapperFactory

/**
 * The constructor takes a lambda besides the Context, so the view cannot be inflated from XML; the
 * suppression silences the lint check about that.
 */
@SuppressLint("ViewConstructor")
class MyInsuranceView(
    context: Context,
    val itemClickListener: (data: Transaction) -> Unit
) : MaterialCardView(context) {
    /**
     * The four label views get fixed texts in init and are never changed afterwards.
     */
    private val firstLabel: TextView
    private val secondLabel: TextView
    private val thirdLabel: TextView
    private val fourthLabel: TextView
    /**
     * The four value views get their text from setData, except durationValue, which also has a
     * starting text.
     */
    private val firstValue: TextView
    private val statusValue: TextView
    private val thirdValue: TextView
    private val durationValue: TextView
    private val actionButton: MaterialButton

    init {

        // Each TextView comes from ViewFactory and is cast; if the factory returned another view
        // type, the cast would throw ClassCastException during construction.
        firstLabel = (ViewFactory.of(this.context)
            .getView(TextView::class.java, ViewFactory.wrapContext(this.context, 0)) as TextView).apply {
            id = View.NO_ID
            text = context.getString(R.string.total_amount)
            typeface = FontUtils.getTypeface(context)
            textSize = 12f
            setTextColor(ColorResolver.color(this.context, R.color.colorOnSurfaceSecondary))
            // Because the card is forced to RTL, START places label text against the right edge.
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        secondLabel = (ViewFactory.of(this.context)
            .getView(TextView::class.java, ViewFactory.wrapContext(this.context, 0)) as TextView).apply {
            id = View.NO_ID
            text = context.getString(R.string.status)
            typeface = FontUtils.getTypeface(context)
            textSize = 12f
            setTextColor(ColorResolver.color(this.context, R.color.colorOnSurfaceSecondary))
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        thirdLabel = (ViewFactory.of(this.context)
            .getView(TextView::class.java, ViewFactory.wrapContext(this.context, 0)) as TextView).apply {
            id = View.NO_ID
            text = context.getString(R.string.account_type)
            typeface = FontUtils.getTypeface(context)
            textSize = 12f
            setTextColor(ColorResolver.color(this.context, R.color.colorOnSurfaceSecondary))
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        fourthLabel = (ViewFactory.of(this.context)
            .getView(TextView::class.java, ViewFactory.wrapContext(this.context, 0)) as TextView).apply {
            id = View.NO_ID
            text = context.getString(R.string.duration)
            typeface = FontUtils.getTypeface(context)
            textSize = 12f
            setTextColor(ColorResolver.color(this.context, R.color.colorOnSurfaceSecondary))
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        firstValue = (ViewFactory.of(this.context)
            .getView(TextView::class.java, ViewFactory.wrapContext(this.context, 0)) as TextView).apply {
            id = View.NO_ID
            typeface = FontUtils.getTypeface(context)
            textSize = 14f
            setTextColor(ColorResolver.color(this.context, R.color.colorOnSurfaceSecondary))
            // END under RTL puts value text against the left edge, opposite its label.
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

        statusValue = (ViewFactory.of(this.context)
            .getView(TextView::class.java, ViewFactory.wrapContext(this.context, 0)) as TextView).apply {
            id = View.NO_ID
            typeface = FontUtils.getTypeface(context)
            textSize = 14f
            setTextColor(ColorResolver.color(this.context, R.color.colorOnSurfaceSecondary))
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

        thirdValue = (ViewFactory.of(this.context)
            .getView(TextView::class.java, ViewFactory.wrapContext(this.context, 0)) as TextView).apply {
            id = View.NO_ID
            typeface = FontUtils.getTypeface(context)
            textSize = 14f
            setTextColor(ColorResolver.color(this.context, R.color.colorOnSurfaceSecondary))
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

        durationValue = (ViewFactory.of(this.context)
            .getView(TextView::class.java, ViewFactory.wrapContext(this.context, 0)) as TextView).apply {
            id = View.NO_ID
            // This starting text stays in place until setData finds a duration to replace it.
            text = context.getString(2131951745)
            typeface = FontUtils.getTypeface(context)
            textSize = 14f
            setTextColor(ColorResolver.color(this.context, R.color.colorOnSurfaceSecondary))
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }

        // The corner radius is converted from a dimension in pixels and truncated to Int.
        val buttonRadius = context.resources.getDimension(R.dimen.small_corner).toInt()
        // The button is built on its own context wrapped around a theme from ThemeBuilder, not on
        // the card's context.
        val buttonContext = ContextWrapperFactory.create(ThemeBuilder(context).build())
        actionButton = MaterialButton(
            ViewFactory.wrapContext(buttonContext, 0),
            null,
            MaterialDslR.attr.Widget_MaterialComponents_Button_UnelevatedButton
        ).apply {
            id = View.NO_ID
            id = View.NO_ID
            includeFontPadding = false
            setTextColor(ColorResolver.color(this.context, R.color.colorOnPrimary))
            typeface = ResourcesCompat.getFont(this.context, R.font.iranyekanwebmedium)
            textSize = 14f
            setText(R.string.view_list)
            // Zero insets remove MaterialButton's default top and bottom inset, so the drawn
            // background fills the whole button_height.
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131100744)
            cornerRadius = buttonRadius
            setHeight(this.context.resources.getDimension(R.dimen.button_height).toInt())
            // A ColorStateList uses the first state set that matches: an enabled button is tinted
            // colorPrimary, and anything else falls through to colorSurfaceSecondary.
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                ),
                intArrayOf(
                    ContextCompat.getColor(this.context, R.color.colorPrimary),
                    ContextCompat.getColor(this.context, R.color.colorSurfaceSecondary)
                )
            )
        }
        // Only the card gets a generated unique id; all children are left as NO_ID.
        id = View.generateViewId()
        // RTL is set on the card itself, so START and END resolve the same way whatever the device
        // locale is.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // The radius is 12dp converted to pixels; at density 2.0 it becomes 24px.
        radius = 12f * this.context.resources.displayMetrics.density
        strokeWidth = (1f * this.context.resources.displayMetrics.density).toInt()
        strokeColor = Color.parseColor("#e8e8e8")
        elevation = 0f

        val layout = LinearLayout(ViewFactory.wrapContext(this.context, 0))
        layout.id = View.NO_ID
        layout.orientation = LinearLayout.VERTICAL
        // The padding is in dp scaled by density and truncated; at density 2.0 it is 40px left,
        // 44px top, 40px right and 20px bottom.
        layout.setPadding(
            (20 * layout.resources.displayMetrics.density).toInt(),
            (22 * layout.resources.displayMetrics.density).toInt(),
            (20 * layout.resources.displayMetrics.density).toInt(),
            (10 * layout.resources.displayMetrics.density).toInt()
        )

        val firstRow = LinearLayout(ViewFactory.wrapContext(layout.context, 0))
        firstRow.id = View.NO_ID
        // With width 0 and weights 0.4 and 0.6, the row splits its width 40/60; a 300px row gives
        // 120px to the label and 180px to the value.
        firstRow.addView(
            firstLabel, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.4f
            ).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
        firstRow.addView(
            firstValue, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.6f
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
        // The first row gets no top margin; the layout's top padding spaces it from the card edge.
        layout.addView(
            firstRow,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        val secondRow = LinearLayout(ViewFactory.wrapContext(layout.context, 0))
        secondRow.id = View.NO_ID
        secondRow.addView(
            secondLabel, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.4f
            ).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
        secondRow.addView(
            statusValue, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.6f
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
        // Rows after the first are separated by an 18dp top margin.
        layout.addView(
            secondRow,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (18f * layout.context.resources.displayMetrics.density).toInt()
            }
        )

        val thirdRow = LinearLayout(ViewFactory.wrapContext(layout.context, 0))
        thirdRow.id = View.NO_ID
        thirdRow.addView(
            thirdLabel, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.4f
            ).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
        thirdRow.addView(
            thirdValue, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.6f
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
        layout.addView(
            thirdRow,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (18f * layout.context.resources.displayMetrics.density).toInt()
            }
        )

        val fourthRow = LinearLayout(ViewFactory.wrapContext(layout.context, 0))
        fourthRow.id = View.NO_ID
        fourthRow.addView(
            fourthLabel, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.4f
            ).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
        fourthRow.addView(
            durationValue, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.6f
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
        layout.addView(
            fourthRow,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = (18f * layout.context.resources.displayMetrics.density).toInt()
            }
        )

        // 1dp separator line above the button
        val divider = FrameLayout(ViewFactory.wrapContext(layout.context, 0))
        // The divider's height is 1dp truncated to Int, so at density 1.5 it is 1px.
        divider.id = View.NO_ID
        ViewStyles.applyDividerStyle(divider)
        layout.addView(
            divider,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (1f * layout.context.resources.displayMetrics.density).toInt()
            ).apply {
                topMargin = (12 * layout.context.resources.displayMetrics.density).toInt()
            }
        )

        // The button wraps its content, and END gravity inside the RTL vertical layout aligns it
        // to the left edge, 8dp below the divider.
        layout.addView(
            actionButton, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
                topMargin = (8 * layout.context.resources.displayMetrics.density).toInt()
            })

        // The content layout matches the card's width and wraps its height, so the card grows with
        // its rows.
        addView(
            layout,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            }
        )

    }

    /**
     * Fills the value views from one Transaction. It can be called again on the same card. Fields
     * that are missing leave the previous text untouched, except the status text.
     */
    fun setData(data: Transaction) {
        firstValue.text = data.internalTrackingNumber
        // When state is null, the status text becomes null, which shows as empty text.
        statusValue.text = data.state?.persian
        data.state?.let {
            // When state is present but its persian text is null, the status falls back to the
            // unknown string.
            statusValue.text = it.persian ?: ViewUtils.getString(this, R.string.unknown)
            // The color string goes through Color.parseColor, which throws
            // IllegalArgumentException on a format it does not accept. When color is null, the
            // earlier text color stays.
            it.color?.let { it1 -> statusValue.setTextColor(Color.parseColor(it1)) }
        }

        // A missing title leaves thirdValue with whatever text it had before.
        data.info?.insurance?.title?.let {
            thirdValue.text = it
        }

        // The duration is converted to Int before formatting; a duration of 12 yields "12", then
        // the fixed Persian suffix, then a trailing space.
        data.info?.insurance?.kind?.duration?.toInt()?.let {
            durationValue.text = String.format("%s %s ", it, "ماهه")
        }

        // Each call replaces the previous listener, so a tap always reports the Transaction from
        // the most recent setData.
        actionButton.setOnClickListener {
            data.let {
                itemClickListener.invoke(it)

            }
        }
    }
}
