/*
 * Builds a bordered horizontal row of four length-limited inputs for a vehicle plate and reports
 * every edit through one listener as four strings. Each input's TextWatcher calls notifyChange
 * and, once that input holds its maximum length, focuses the next input or, after the last, calls
 * the hide-keyboard callback. setPlateNumber splits one text into the four parts and passes them
 * to setValues, whose setText calls run the same watchers, so filling a plate also notifies the
 * listener and can move focus.
 */
package ui.carfines

import analytics.FontUtils
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import splitties.views.dsl.core.Ui

/**
 * A car plate's four inputs, left to right on the plate: two digits, the letter, three digits and
 * the two-digit province code. Each full input moves on to the next one; the last one hides the
 * keyboard.
 */
class CarPlateForm(
    override val ctx: Context,
    private val hideKeyboardListener: (() -> Unit)?,
    private val showKeyboardListener: ((EditText) -> Unit)?,
) : Ui {
    /**
     * Null until setOnCarPlateChange is called; only the latest listener is kept, and edits before
     * then notify no one.
     */
    private var listener: ((left: String, alphabet: String, middle: String, right: String) -> Unit)? = null

    private fun input(length: Int, numeric: Boolean) = EditText(ctx).apply {
        gravity = Gravity.CENTER
        typeface = FontUtils.bold(ctx)
        textSize = 18f
        inputType = if (numeric) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT
        // The LengthFilter is the only filter set here, and the init block reads the max length
        // back from the first filter.
        filters = arrayOf(InputFilter.LengthFilter(length))
        // Gaining focus hands the input to the show-keyboard callback, if there is one.
        setOnFocusChangeListener { view, hasFocus -> if (hasFocus) showKeyboardListener?.invoke(view as EditText) }
    }

    private val leftInput = input(2, true)
    private val alphabetInput = input(1, false)
    private val middleInput = input(3, true)
    private val rightInput = input(2, true)
    private val inputs = listOf(leftInput, alphabetInput, middleInput, rightInput)

    init {
        inputs.forEachIndexed { index, editText ->
            val maxLength = (editText.filters.first() as InputFilter.LengthFilter).max
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    notifyChange()
                    // A full input moves on, e.g. three characters in the middle one focus the
                    // right input; for the right input getOrNull(4) is null, so the keyboard is
                    // hidden instead.
                    if ((s?.length ?: 0) == maxLength) {
                        inputs.getOrNull(index + 1)?.requestFocus() ?: hideKeyboardListener?.invoke()
                    }
                }
            })
        }
    }

    override val root = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        // Forces left-to-right so the inputs keep plate order even under a right-to-left locale.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        val density = resources.displayMetrics.density
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // The border is 2 dp truncated to whole pixels, e.g. 5 px at density 2.75.
            setStroke((2 * density).toInt(), Color.parseColor("#275DAD"))
            cornerRadius = 10 * density
        }
        // With width 0 the row is shared by weight out of 8.5, e.g. the three-digit input gets
        // 3/8.5 of the width.
        listOf(2f, 1.5f, 3f, 2f).zip(inputs).forEach { (weight, editText) ->
            addView(editText, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight))
        }
    }

    private fun notifyChange() = listener?.invoke(
        leftInput.text.toString(), alphabetInput.text.toString(), middleInput.text.toString(), rightInput.text.toString(),
    )

    fun setOnCarPlateChange(listener: (left: String, alphabet: String, middle: String, right: String) -> Unit) {
        this.listener = listener
    }

    /**
     * Shows a plate given as one text, "12ب34567" (two digits, the letter, three digits, the
     * province code); separators are ignored and a short text fills what it has.
     */
    fun setPlateNumber(plateNumber: String?) {
        // Only letters and digits are kept, e.g. "12x345-67" becomes "12x34567" and splits into
        // "12", "x", "345", "67"; a short "12x3" gives "12", "x", "3", "", and null gives four
        // empty parts.
        val plate = plateNumber.orEmpty().filter { it.isLetterOrDigit() }
        fun part(from: Int, to: Int) = if (plate.length > from) plate.substring(from, minOf(to, plate.length)) else ""
        setValues(part(0, 2), part(2, 3), part(3, 6), part(6, 8))
    }

    /**
     * Each setText runs that input's watcher, so the listener is called once per input and a full
     * input passes focus on.
     */
    fun setValues(left: String, alphabet: String, middle: String, right: String) {
        leftInput.setText(left)
        alphabetInput.setText(alphabet)
        middleInput.setText(middle)
        rightInput.setText(right)
    }
}

fun Context.createCarPlateForm(
    hideKeyboardListener: (() -> Unit)?,
    showKeyboardListener: ((EditText) -> Unit)?,
): CarPlateForm = CarPlateForm(this, hideKeyboardListener, showKeyboardListener)
