package binding

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import account.ContactInfo
import app.inquiry.MobileOperator
import com.google.android.material.switchmaterial.SwitchMaterial
import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText

/**
 * The phone number field of the top-up screen. It offers the saved and recent numbers as
 * suggestions (a long press on one asks to remove it) and keeps the number the user chose
 * ([selectedUserPhoneNumber]) and an operator set by hand ([setCustomOperator]).
 */
class PhoneNumberInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CustomEditText(context, attrs) {

    /** The chosen number: a picked suggestion or contact, or the typed number once complete. */
    var selectedUserPhoneNumber: ContactInfo? = null
        private set

    private var customOperator: MobileOperator? = null

    init {
        addTextWatcher(afterChange { text ->
            if (text != selectedUserPhoneNumber?.phoneNumber) {
                customOperator = null
                selectedUserPhoneNumber = if (text.length == NUMBER_LENGTH) ContactInfo(text) else null
            }
        })
        editText.setOnItemClickListener { parent, _, position, _ ->
            (parent.getItemAtPosition(position) as? Suggestion)?.let { choose(it.contact) }
        }
    }

    /** Offers [saved] then [recent] numbers; [onRemove] gets a long-pressed one and its position. */
    fun setSuggestionListPhone(
        saved: ArrayList<ContactInfo>,
        recent: ArrayList<ContactInfo>,
        onRemove: (Int, ContactInfo) -> Unit,
    ) {
        val all = (saved + recent).map { Suggestion(it) }
        editText.setAdapter(object : ArrayAdapter<Suggestion>(context, android.R.layout.simple_list_item_1, all) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                super.getView(position, convertView, parent).apply {
                    setOnLongClickListener {
                        onRemove(position, getItem(position)!!.contact)
                        true
                    }
                    setOnClickListener {
                        choose(getItem(position)!!.contact)
                        editText.dismissDropDown()
                    }
                }
        })
        editText.threshold = 0
    }

    fun selectUserPhoneNumber(contact: ContactInfo) {
        selectedUserPhoneNumber = contact
        setText(contact.phoneNumber ?: "")
    }

    /** The operator set by hand, else the one the number's prefix belongs to. */
    fun currentOperator(): MobileOperator? = customOperator ?: MobileOperator.fromNumber(text)

    fun setCustomOperator(operator: MobileOperator) {
        customOperator = operator
        setRightIcon(operator.iconRes)
    }

    fun clearInputFocus() {
        editText.clearFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(windowToken, 0)
    }

    fun showError() = setError(R.string.incorrect_phone)

    private fun choose(contact: ContactInfo) {
        selectUserPhoneNumber(contact)
        mListener?.onPhoneSelected(contact)
    }

    /** A suggestion row: the name (when known) and the number. */
    private class Suggestion(val contact: ContactInfo) {
        override fun toString(): String = listOfNotNull(contact.name, contact.phoneNumber).joinToString(" ")
    }

    private companion object {
        const val NUMBER_LENGTH = 11
    }
}

/**
 * An amount field typed in toman (grouped digits). [state] is [STATE_VALID], [STATE_EMPTY] or
 * [STATE_INVALID] (not a positive whole number) as of the last [validate].
 */
class AmountInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CustomEditText(context, attrs) {

    var state: Int = STATE_EMPTY
        private set

    /** The amount in rials (ten times the toman typed), "0" when there is none. */
    val inputAsPriceRial: String
        get() = ((text.filter { it.isDigit() }.toLongOrNull() ?: 0L) * 10).toString()

    init {
        setPriceInputFormat()
        addTextWatcher(afterChange { validate() })
    }

    fun validate(): Int {
        val digits = text.filter { it.isDigit() }
        state = when {
            text.isBlank() -> STATE_EMPTY
            digits.isEmpty() || digits.toLong() <= 0 -> STATE_INVALID
            else -> STATE_VALID
        }
        if (state == STATE_INVALID) setError(R.string.invalid_amount)
        return state
    }

    override fun clearError() = setError(null as CharSequence?)

    companion object {
        const val STATE_VALID = 0
        const val STATE_EMPTY = 1
        const val STATE_INVALID = 2
    }
}

/** A watcher that hands the field's text to [block] after each change. */
private fun afterChange(block: (String) -> Unit) = object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = block(s?.toString().orEmpty())
}

/**
 * A titled switch that changes only when the screen toggles it (a tap is reported to the click
 * listener, which decides).
 */
class OperatorSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val switchView = SwitchMaterial(context).apply {
        isClickable = false
        isFocusable = false
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switchView)
    }

    val isChecked: Boolean get() = switchView.isChecked

    fun setSwitchCheck(checked: Boolean) {
        switchView.isChecked = checked
    }

    fun toggle() = setSwitchCheck(!isChecked)

    fun setTitle(title: Int) = titleView.setText(title)
}
