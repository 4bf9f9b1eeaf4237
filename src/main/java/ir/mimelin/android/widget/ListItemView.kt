package ir.mimelin.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import analytics.FontUtils
import cards.CardListItem

/**
 * A list row: an icon at the start (its taps go to the left-icon listener), a title (in a layout,
 * its android:text) and a description, and a radio button at the end that the row can toggle.
 */
class ListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Taps on the row's icon. */
    interface OnLeftIconClickListener {
        fun onClick()
    }

    private val density = resources.displayMetrics.density

    private val iconView = ImageView(context)

    private val titleView = TextView(context).apply {
        typeface = FontUtils.medium(context)
        textSize = 14f
    }

    private val descriptionView = TextView(context).apply {
        typeface = FontUtils.regular(context)
        textSize = 12f
        visibility = View.GONE
    }

    private val radioButton = RadioButton(context).apply {
        isClickable = false
        visibility = View.GONE
    }

    private val switchView = SwitchCompat(context).apply { visibility = View.GONE }

    private var onRadioCheck: ((Boolean) -> Unit)? = null

    /** Whether the end control is a switch instead of a radio button. */
    private var switchMode = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = (12 * density).toInt()
        setPadding(pad, pad, pad, pad)
        val icon = (32 * density).toInt()
        addView(iconView, LayoutParams(icon, icon).apply { marginEnd = pad })
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(descriptionView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(radioButton)
        addView(switchView)
        // A row declared in a layout shows its android:text as the title.
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            getText(0)?.let { titleView.text = it }
            recycle()
        }
    }

    /** Shows [item]: its icon (tinted when it has a colour), title and description. */
    fun bind(item: CardListItem) {
        val icon = item.image ?: item.leftIcon
        iconView.visibility = if (icon != null && icon != 0) View.VISIBLE else View.GONE
        if (icon != null && icon != 0) iconView.setImageResource(icon)
        (item.imageColor ?: item.leftIconColor)?.let { iconView.setColorFilter(ContextCompat.getColor(context, it)) }
        titleView.text = item.title ?: item.topRightText ?: ""
        val description = item.description ?: item.bottomLeftText
        descriptionView.text = description
        descriptionView.visibility = if (description.isNullOrEmpty()) View.GONE else View.VISIBLE
        item.itemBackColor?.let { setBackgroundColor(ContextCompat.getColor(context, it)) }
    }

    fun setMLeftIconClickListener(listener: OnLeftIconClickListener?) {
        iconView.setOnClickListener { listener?.onClick() }
    }

    fun isSwitchMode(): Boolean = switchMode

    fun isRadioChecked(): Boolean = radioButton.isChecked

    /** Checks or unchecks the radio button (showing it) and tells the check listener. */
    fun setRadioCheck(checked: Boolean) {
        radioButton.visibility = View.VISIBLE
        val changed = radioButton.isChecked != checked
        radioButton.isChecked = checked
        if (changed) onRadioCheck?.invoke(checked)
    }

    fun toggleRadio() = setRadioCheck(!radioButton.isChecked)

    fun setSwitchCheck(checked: Boolean) {
        switchView.isChecked = checked
    }

    fun setOnRightRadioButtonOnCheckListener(listener: (Boolean) -> Unit) {
        radioButton.visibility = View.VISIBLE
        onRadioCheck = listener
    }
}
