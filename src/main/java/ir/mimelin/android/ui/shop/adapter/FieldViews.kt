package ir.mimelin.android.ui.shop.adapter

import analytics.FontUtils
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText

// The rows of a product's special-fields form (RequireFieldAdapter).

private fun Context.px(dp: Int) = (dp * resources.displayMetrics.density).toInt()

private fun Context.titleText(size: Float) = TextView(this).apply {
    typeface = FontUtils.medium(this@titleText)
    textSize = size
    setTextColor(ContextCompat.getColor(this@titleText, R.color.gray_900))
}

/** A text field; [frame] covers it for picker-style fields, which take the click instead of typing. */
class TextFieldView(context: Context) : FrameLayout(context) {
    val editText = CustomEditText(context)
    val frame = View(context).apply { visibility = GONE }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(frame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}

/** A section heading: an optional icon ([iv], with [spacer] after it), a title and a subtitle. */
class HeaderView(context: Context) : LinearLayout(context) {
    val iv = ImageView(context)
    val spacer = View(context)
    val tvTitle = context.titleText(14f)
    val tvSubTitle = TextView(context).apply {
        typeface = FontUtils.getTypeface(context)
        textSize = 12f
    }

    init {
        orientation = HORIZONTAL
        layoutDirection = LAYOUT_DIRECTION_RTL
        setPadding(context.px(16), context.px(12), context.px(16), context.px(4))
        addView(iv, LayoutParams(context.px(24), context.px(24)))
        addView(spacer, LayoutParams(context.px(8), 1))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(tvTitle)
            addView(tvSubTitle)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }
}

/** A field with several choices to tick: its title over the list of checkboxes ([rv]). */
class CheckListView(context: Context) : LinearLayout(context) {
    val tvTitle = context.titleText(13f)
    val rv = RecyclerView(context)

    init {
        orientation = VERTICAL
        layoutDirection = LAYOUT_DIRECTION_RTL
        setPadding(context.px(16), context.px(8), context.px(16), context.px(8))
        addView(tvTitle)
        addView(rv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}

/** A field with one choice: its title over the radio buttons ([radioGroup]). */
class RadioGroupView(context: Context) : LinearLayout(context) {
    val tvTitle = context.titleText(13f)
    val radioGroup = RadioGroup(context)

    init {
        orientation = VERTICAL
        layoutDirection = LAYOUT_DIRECTION_RTL
        addView(tvTitle)
        addView(radioGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
