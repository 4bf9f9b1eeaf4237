/*
 * Builds the add-IBAN screen's view tree in code instead of from a layout resource, and exposes
 * each view as a property. Input pairs an EditText with an optional unit label. The outer class
 * stacks a toolbar, a padded scrolling column of the fields and the save button in a right-to-left
 * vertical LinearLayout. The private constructor leaves inflate as the only way in; it uses the
 * inflater only for its context and adds root to parent when asked.
 */
package app.binding

import analytics.FontUtils
import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomToolbar

/**
 * The views of the add / edit IBAN screen, built in code: the toolbar, the holder's first and
 * last name, the IBAN digits after the fixed "IR" ([etNumber]), the bank found from them, the
 * help link and the save button.
 */
class AddShebaBinding private constructor(context: Context) {

    /** A labelled text field whose [text] is a plain string. */
    class Input(context: Context) : LinearLayout(context) {
        private val unitView = TextView(context).apply { visibility = View.GONE }
        private val editText = EditText(context).apply { typeface = FontUtils.regular(context) }

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Width 0 with weight 1 lets the entry take all the width the unit label leaves. While
            // the label is GONE, the entry fills the row.
            addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(unitView)
        }

        var text: String
            get() = editText.text.toString()
            set(value) = editText.setText(value)

        fun setHint(hint: Int) = editText.setHint(hint)

        /** Shows [unit] beside the entry (the IBAN's "IR") and takes digits only. */
        fun setAmountUnit(unit: String) {
            unitView.text = unit
            unitView.visibility = View.VISIBLE
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        fun addWatcher(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

        /**
         * LinearLayout does not pass its enabled state to its children, so the inner EditText is
         * switched by hand.
         */
        override fun setEnabled(enabled: Boolean) {
            super.setEnabled(enabled)
            editText.isEnabled = enabled
        }
    }

    val toolbar = CustomToolbar(context)
    val etFirstName = Input(context).apply { setHint(R.string.first_name) }
    val etLastName = Input(context).apply { setHint(R.string.last_name) }
    val etNumber = Input(context).apply { setHint(R.string.sheba_number) }
    val tvBankName = TextView(context)
    val findShebaCode = TextView(context).apply { setText(R.string.find_sheba_code) }
    val btnAddSheba = MaterialButton(context).apply { setText(R.string.add_sheba) }

    val root: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        addView(toolbar)
        addView(ScrollView(context).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                // This is 16 dp in pixels, truncated: density 2.625 gives 42 and density 1.5 gives
                // 24.
                val pad = (16 * resources.displayMetrics.density).toInt()
                setPadding(pad, pad, pad, pad)
                listOf(etFirstName, etLastName, etNumber, tvBankName, findShebaCode).forEach { addView(it) }
            })
        }, LinearLayout.LayoutParams(-1, 0, 1f))
        addView(btnAddSheba)
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AddShebaBinding =
            AddShebaBinding(inflater.context).also { if (attachToParent) parent?.addView(it.root) }
    }
}
