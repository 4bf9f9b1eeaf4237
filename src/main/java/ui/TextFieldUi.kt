package ui

import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import splitties.views.dsl.core.Ui

/**
 * A read-only form field that opens a picker when tapped: its [title] above and the chosen
 * value (shown as the hint until something is chosen) below.
 */
class TextFieldUi(override val ctx: Context, title: String) : Ui {

    private val titleView = TextView(ctx).apply {
        text = title
        typeface = FontUtils.light(ctx)
        textSize = 12f
    }

    private val valueView = TextView(ctx).apply {
        typeface = FontUtils.regular(ctx)
        textSize = 14f
        gravity = Gravity.CENTER_VERTICAL or Gravity.START
    }

    override val root: LinearLayout = LinearLayout(ctx).apply {
        orientation = LinearLayout.VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        val padding = (8 * ctx.resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(titleView)
        addView(valueView)
    }

    fun setHint(text: String) {
        valueView.text = text
    }

    fun setOnClickListener(listener: View.OnClickListener) = root.setOnClickListener(listener)
}

/** A picker field titled [title]. */
fun Context.createTextField(title: String): TextFieldUi = TextFieldUi(this, title)
