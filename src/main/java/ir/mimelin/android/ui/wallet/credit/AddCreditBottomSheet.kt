package ir.mimelin.android.ui.wallet.credit

import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import app.binding.FragmentAddCreditBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R

/**
 * Sheet for topping up the wallet: shows the current credit and takes an amount in toman. The
 * caller reads [text] in its submit listener and sends the top-up request.
 */
class AddCreditBottomSheet(context: Context) : BottomSheetDialog(context) {

    private val binding = FragmentAddCreditBinding.inflate(LayoutInflater.from(context))

    /** The amount typed, digits only. */
    val text: String
        get() = binding.etAmount.text.toString().filter { it.isDigit() }

    init {
        setContentView(binding.root)
        // Submit stays off until an amount is typed.
        binding.btnSubmit.isEnabled = false
        binding.etAmount.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable?) {
                binding.btnSubmit.isEnabled = text.isNotEmpty()
            }
        })
    }

    /** Shows the wallet's current credit (toman). */
    fun setCurrentCredit(credit: String) {
        binding.tvCurrentCredit.text = context.getString(R.string.wallet_current_credit, credit)
    }

    /** Puts [amount] (toman) in the amount field, as a suggestion the user may change. */
    fun setAmount(amount: String) {
        binding.etAmount.setText(amount)
    }

    /** Runs when the keyboard's done action is pressed in the amount field. */
    fun setActionDoneListener(listener: () -> Unit) {
        binding.etAmount.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) listener()
            false
        }
    }

    fun setSubmitListener(listener: () -> Unit) {
        binding.btnSubmit.setOnClickListener { listener() }
    }
}
