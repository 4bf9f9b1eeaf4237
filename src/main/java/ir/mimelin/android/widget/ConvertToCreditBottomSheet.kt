package ir.mimelin.android.widget

import analytics.FontUtils
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

/**
 * Sheet that turns profit into wallet credit: it shows the convertible credit and the minimum,
 * takes an amount in toman and hands it to the convert listener when it is between the two.
 */
class ConvertToCreditBottomSheet(context: Context) : BottomSheetDialog(context) {

    private var maxCredit = 0L
    private var minCredit = 0L
    private var onConvert: ((String) -> Unit)? = null

    private val infoView = TextView(context).apply {
        typeface = FontUtils.regular(context)
        textSize = 13f
    }

    private val amountView = EditText(context).apply {
        typeface = FontUtils.regular(context)
        inputType = InputType.TYPE_CLASS_NUMBER
        imeOptions = EditorInfo.IME_ACTION_DONE
        hint = context.getString(R.string.amount_toman_hint)
    }

    private val convertButton = MaterialButton(context).apply {
        text = context.getString(R.string.convert_to_credit)
        isEnabled = false
        setOnClickListener { onConvert?.invoke(amount) }
    }

    /** The typed amount, digits only. */
    private val amount: String get() = amountView.text.toString().filter { it.isDigit() }

    init {
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(infoView)
            addView(amountView)
            addView(convertButton)
        })
        amountView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val value = amount.toLongOrNull() ?: 0L
                convertButton.isEnabled = value in minCredit..maxCredit && value > 0
            }
        })
    }

    /** [credit] is the convertible profit and [minimum] the smallest transfer, both in toman. */
    fun setCurrentCredit(credit: String, minimum: String) {
        maxCredit = credit.filter { it.isDigit() }.toLongOrNull() ?: 0L
        minCredit = (minimum.filter { it.isDigit() }.toLongOrNull() ?: 0L) / 10
        infoView.text = context.getString(R.string.convert_to_credit_info, credit, minCredit.toString())
    }

    /** Receives the amount (toman) when the convert button is pressed. */
    fun setOnConvertListener(listener: (String) -> Unit) {
        onConvert = listener
    }

    /** Runs when the keyboard's done action is pressed in the amount field. */
    fun setActionDoneListener(listener: () -> Unit) {
        amountView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) listener()
            false
        }
    }

    fun open() {
        amountView.text = null
        show()
    }

    fun close() = dismiss()
}
