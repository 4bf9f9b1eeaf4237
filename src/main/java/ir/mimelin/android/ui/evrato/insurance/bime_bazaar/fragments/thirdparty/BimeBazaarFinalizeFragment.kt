/*
 * Shows the final review before payment, binding the activity's finalize transaction and invoice
 * into a data-bound layout and filling the car and insurance names from fallbacks. Payment starts
 * only once the terms box is checked and the transaction has an identifier.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import databinding.BimeBazaarFinalizeBinding

class BimeBazaarFinalizeFragment : BimeBazaarFragment() {
    private lateinit var binding: BimeBazaarFinalizeBinding

    private fun bindFinalizeData() {
        val transaction = getBimeActivity().finalizeData()
        val invoice = getBimeActivity().invoice()
        binding.transaction = transaction
        binding.invoice = invoice
        // Forces the transaction and invoice bindings to apply now instead of on the next frame.
        binding.executePendingBindings()
        // Submit enablement follows only the terms checkbox.
        binding.termsCheckBox.setOnCheckedChangeListener { _, checked ->
            binding.submitButton.isEnabled = checked
        }
        // Car name falls back from the brand state to the car selection, then to an empty string;
        // the insurance title may end up null.
        binding.carNameText.text = getBimeActivity().carBrandState().value?.name
            ?: getBimeActivity().carSelection().carBrand?.name
                    ?: ""
        binding.insuranceNameText.text = getBimeActivity().selectedValueItem()?.title
            ?: getBimeActivity().insuranceKind()?.title

        binding.submitButton.setOnClickListener {
            // A transaction without an identifier makes the click do nothing.
            getBimeActivity().payTransaction(transaction.identifier ?: return@setOnClickListener)
        }
        binding.termsText.setOnSpanClickListener {
            getBimeActivity().openUrl("https://app.example/terms", true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = BimeBazaarFinalizeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindFinalizeData()
    }
}
