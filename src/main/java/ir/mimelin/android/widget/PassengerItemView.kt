package ir.mimelin.android.widget

import analytics.FontUtils
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

/**
 * A passenger row of the flight booking: icon, the passenger's label ("adult 1") over the name, a
 * button that opens the passenger's details form and one that picks a saved passenger.
 */
class PassengerItemView(context: Context) : LinearLayout(context) {

    interface Listener {
        /** Enter or complete this passenger's details. */
        fun onAddPassengerClick()

        /** Fill this passenger from a saved one. */
        fun onEditPassengerClick()
    }

    private val density = resources.displayMetrics.density
    private val icon = ImageView(context)
    private val label = text(12f, FontUtils.bold(context))
    private val name = text(11f, FontUtils.regular(context))
    private val details = MaterialButton(context)
    private val select = MaterialButton(context)
    private var listener: Listener? = null
    private var checked = false
    private var editable = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutDirection = LAYOUT_DIRECTION_RTL
        val padding = (16 * density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(icon, LayoutParams((24 * density).toInt(), (24 * density).toInt()))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(label)
            addView(name)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = padding / 2 })
        select.setText(R.string.select_passenger)
        select.setOnClickListener { listener?.onEditPassengerClick() }
        addView(select)
        details.setOnClickListener { listener?.onAddPassengerClick() }
        addView(details, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { marginStart = padding / 2 })
        render()
    }

    private fun text(size: Float, face: android.graphics.Typeface?) = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        typeface = face
        setTextColor(ContextCompat.getColor(context, R.color.colorOnSurface))
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** [name] of the passenger (blank while not entered) and the row's [type] label. */
    fun setData(name: String, type: String) {
        label.text = type
        this.name.text = name
        this.name.visibility = if (name.isBlank()) GONE else VISIBLE
    }

    /** 0 hides the icon. */
    fun setIconDrawableRes(@DrawableRes res: Int) {
        if (res == 0) icon.visibility = GONE else icon.apply { visibility = VISIBLE; setImageResource(res) }
    }

    /** Whether the passenger's details are complete. */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        render()
    }

    /** Whether entered details can be edited (the button then reads "edit"). */
    fun setEditable(editable: Boolean) {
        this.editable = editable
        render()
    }

    /** Whether saved passengers exist to pick from. */
    fun setSelectionEnabled(enabled: Boolean) {
        select.isEnabled = enabled
        select.visibility = if (enabled) VISIBLE else GONE
    }

    private fun render() {
        details.setText(if (checked && editable) R.string.flight_edit_passenger else R.string.flight_enter_passenger)
        label.setTextColor(ContextCompat.getColor(context, if (checked) R.color.jungleGreen else R.color.colorOnSurface))
    }
}
