/*
 * Builds a two-field expiry input, year then month side by side over an error line, and exposes
 * both as one text value with the year digits first. A watcher on the year field fires
 * onCompleteListener once it holds two characters. MonthTextWatcher checks the month, tints the
 * whole view, shows or clears the error, and moves focus from a complete month to the year field.
 * The @JvmName functions give Java-facing names to the same property access.
 */
package ir.mimelin.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import analytics.FontUtils
import analytics.getString
import com.irankish.mpg.core.R
import gp.ViewStyler2
import ir.mimelin.android.R as AppR
import app.inquiry.LayoutParamsBuilder

class ExpireDateEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val yearEdit: CustomEditText = CustomEditText(context)
    private val monthEdit: CustomEditText = CustomEditText(context)
    private val errorView = TextView(context).apply {
        ViewStyler2.setTextColor(this, ContextCompat.getColor(context, AppR.color.btnDisabled))
        typeface = FontUtils.defaultTypeface(context)
        textSize = 12f
    }
    /**
     * The getter reads the two fields directly, so year 05 and month 11 give 0511. The setter
     * splits the same way: the first two characters go to yearEdit and the rest to monthEdit.
     */
    var text: String = ""
        get() = yearEdit.text.toString() + monthEdit.text.toString()
        set(value) {
            // A value shorter than two characters makes the first substring throw before either
            // field changes. The exception is swallowed and both fields keep their old text.
            try {
                yearEdit.setText(value.substring(0, 2))
                monthEdit.setText(value.substring(2))
            } catch (e: Exception) {
            }
            field = value
        }

    var onCompleteListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        yearEdit.maxLength = 2
        yearEdit.hint = yearEdit.getString(R.string.year)
        yearEdit.inputType = InputType.TYPE_CLASS_NUMBER

        yearEdit.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Fires on each edit after which the year holds exactly two characters, so
                // retyping the last digit calls the listener again.
                if (s?.length == 2) {
                    onCompleteListener?.invoke()
                }
            }

        })
        monthEdit.maxLength = 2
        monthEdit.hint = monthEdit.getString(R.string.month)
        monthEdit.inputType = InputType.TYPE_CLASS_NUMBER
        monthEdit.title = monthEdit.getString(AppR.string.month_of_exuipartion_date)

        // The watcher gets this view so it can reach the private error view and both fields.
        monthEdit.addTextWatcher(MonthTextWatcher(context, this))

        addView(
            LinearLayout(context).apply {
                orientation = HORIZONTAL
                // Both fields have width 0 and weight 1, so they split the row equally around a
                // fixed 20-wide spacer.
                addView(
                    yearEdit,
                    LayoutParamsBuilder.linearParamsWithWeight(
                        width = 0,
                        height = LayoutParamsBuilder.WRAP_CONTENT,
                        weight = 1f
                    )
                )

                addView(
                    View(context),
                    LayoutParamsBuilder.linearParams(
                        width = 20,
                        height = LayoutParamsBuilder.MATCH_PARENT
                    )
                )
                addView(
                    monthEdit,
                    LayoutParamsBuilder.linearParamsWithWeight(
                        width = 0,
                        height = LayoutParamsBuilder.WRAP_CONTENT,
                        weight = 1f
                    )
                )
            },
            LayoutParamsBuilder.linearParams(
                width = LayoutParamsBuilder.MATCH_PARENT,
                height = LayoutParamsBuilder.WRAP_CONTENT
            )
        )
        // Gravity.RIGHT is an absolute side, so the error text sits at the right edge whatever the
        // layout direction.
        addView(
            errorView,
            LayoutParamsBuilder.linearParamsGravity(
                width = LayoutParamsBuilder.WRAP_CONTENT,
                height = LayoutParamsBuilder.WRAP_CONTENT,
                gravity = Gravity.RIGHT
            )
        )
    }

    /**
     * Only blocks touch and focus; text can still be set through text or setText.
     */
    fun disableInput() {
        monthEdit.isClickable = false
        monthEdit.isFocusable = false
        yearEdit.isClickable = false
        yearEdit.isFocusable = false
    }

    fun focusMonth() {
        monthEdit.requestFocus()
    }

    /** Call forms of [text] and [onCompleteListener] used by the card forms. */
    @JvmName("textValue")
    fun getText(): String = text

    /**
     * The property's own accessors already compile to getText and setText, and
     * onCompleteListener's setter to setOnCompleteListener. These functions need other JVM names
     * to avoid a signature clash, so Java callers see textValue, updateText and
     * listenForCompletion.
     */
    @JvmName("updateText")
    fun setText(value: String) {
        text = value
    }

    @JvmName("listenForCompletion")
    fun setOnCompleteListener(listener: () -> Unit) {
        onCompleteListener = listener
    }

    /**
     * Nested rather than inner, it holds the ExpireDateEditText explicitly. Kotlin still lets it
     * read the outer class's private fields.
     */
    class MonthTextWatcher(private val context: Context, private val text: ExpireDateEditText) :
        TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            val length = s.toString().length
            // An empty month does nothing, so the tint and message from the last non-empty value
            // stay.
            if (length != 0) {
                try {
                    // toInt throws on non-numeric text, and the catch below then leaves tint and
                    // message unchanged. For 13 this branch marks an error; for 09 it passes.
                    if (s.toString().toInt() > 12) {
                        ViewCompat.setBackgroundTintList(
                            text,
                            ColorStateList.valueOf(
                                ContextCompat
                                    .getColor(
                                        context,
                                        AppR.color.btnDisabled
                                    )
                            )
                        )
                        text
                            .errorView
                            .text = "\u0645\u0627\u0647 \u0631\u0627 \u0628\u0647 \u062f\u0631\u0633\u062a\u06cc \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f!"
                    } else {
                        // Only a full two-character month moves focus, from the month field to the
                        // year field. A lone 1 passes the check but keeps focus.
                        if (length == 2) {
                            text.monthEdit.clearFocus()
                            text.yearEdit.requestFocus()
                        }
                        // Any value up to 12, including 0 and 00, resets the tint to primary and
                        // clears the message, undoing an earlier error.
                        ViewCompat.setBackgroundTintList(
                            text,
                            ColorStateList.valueOf(
                                ContextCompat
                                    .getColor(
                                        context,
                                        AppR.color.primary
                                    )
                            )
                        )
                        text.errorView.text = ""
                    }
                } catch (e: Exception) {

                }
            }
        }
    }
}
