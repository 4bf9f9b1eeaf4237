/*
 * Collects the declared value of the car's accessories for a car-body inquiry, keeps the field
 * formatted as a grouped price while the user types, and then moves on to the previous-insurance
 * step. onCreateView inflates the binding, and bindViews wires the button, keyboard action, text
 * watchers and checkbox, then restores any saved value. navigateToNext writes the parsed amount
 * into the activity's inquiry before navigating. Ticking the checkbox moves on immediately, but
 * only after isLayoutReady has been set once setup is done.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController

import analytics.PriceFormatter

import app.binding.CheckBoxFormBinding

import directions.CarAccessoriesValueDirections

import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.BimeBazaarFragment

import ui.payment.PaymentView

class CarAccessoriesValueFragment : BimeBazaarFragment() {

    private lateinit var binding: CheckBoxFormBinding

    // Becomes true after the initial setup, so restoring the checkbox does not navigate
    private var isLayoutReady = false

    /**
     * Parses the field after stripping the group commas, so "1,250,000" gives 1250000 and empty or
     * null text gives 0. Any other non-digit character, or a number beyond Long range, makes
     * toLong throw NumberFormatException.
     */
    val accessoriesValue: Long
        get() = binding.textInputEditText.text?.replace("[,]".toRegex(), "")
            .let { if (it.isNullOrEmpty()) 0L else it.toLong() }

    fun navigateToNext() {
        bimeActivity.hideKeyboard()
        // Stored as its decimal string, so a ticked checkbox with an empty field records "0".
        bimeActivity.getCarBodyInquiry().setAccessoriesValue(accessoriesValue.toString())
        findNavController().navigate(CarAccessoriesValueDirections.toCarBodyHadInsurance())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = CheckBoxFormBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    fun bindViews() = with(binding) {
        // Cleared first so the checkbox and restore steps below cannot trigger navigation while
        // this call runs.
        isLayoutReady = false

        button.setOnClickListener { navigateToNext() }

        textInputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // navigateToNext reads accessoriesValue, so unparseable text lands in the catch
                // and shows a message instead of leaving the screen.
                try {
                    navigateToNext()
                } catch (e: NumberFormatException) {
                    PaymentView.PaymentViewDefaults.showMessage(
                        bimeActivity,
                        "فرمت مقدار وارد شده صحیح نمی\u200cباشد."
                    )
                }
                true
            } else true
        }

        textInputEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    try {
                        // Detached while rewriting the text, otherwise setText would call this
                        // method again and loop.
                        textInputEditText.removeTextChangedListener(this)
                        // Rewrites the parsed amount, so typing a digit after "1,250" reparses as
                        // 12500 and is shown again through PriceFormatter.
                        textInputEditText.setText(PriceFormatter.format(accessoriesValue))
                        // setText resets the caret, so it is moved back to the end of the
                        // formatted text.
                        textInputEditText.setSelection(textInputEditText.text?.length ?: 0)
                        button.isEnabled = accessoriesValue > 0L
                        textInputEditText.addTextChangedListener(this)
                    } catch (e: java.lang.Exception) {
                        // Parsing failed, so the text stays as typed and the button is disabled.
                        // The watcher is reattached so later edits are checked again.
                        textInputEditText.removeTextChangedListener(this)
                        textInputEditText.setSelection(textInputEditText.text?.length ?: 0)
                        button.isEnabled = false
                        PaymentView.PaymentViewDefaults.showMessage(
                            bimeActivity,
                            "فرمت مقدار وارد شده صحیح نمی\u200cباشد."
                        )
                        textInputEditText.addTextChangedListener(this)
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) =
                    Unit
            }
        )

        textInputEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Also fires on the formatting setText above, since only the first watcher
                // detaches itself during that rewrite.
                button.isEnabled = !textInputEditText.text.isNullOrEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })

        checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Clearing the text runs both watchers, and the lines after this one then set the
                // final enabled states.
                textInputEditText.setText("")
            }
            textInputEditText.isEnabled = !isChecked
            button.isEnabled = isChecked
            // Skipped while bindViews restores a saved state that ticks the box.
            if (isChecked && isLayoutReady) {
                navigateToNext()
            }
        }

        bimeActivity.getSavedCarBodyInfo()?.getAccessoriesValue()?.let {
            textInputEditText.setText(it.toString())
            button.isEnabled = true
            // A saved value that parses to 0 is shown as the ticked checkbox rather than as a zero
            // amount.
            if (accessoriesValue == 0L) {
                checkBox.isChecked = true
            }
        }

        // Posted to the view's queue so the flag flips only after the setup above, including any
        // restored checkbox state.
        binding.root.post { isLayoutReady = true }
    }
}
