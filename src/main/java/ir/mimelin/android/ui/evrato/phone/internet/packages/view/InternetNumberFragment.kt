/*
 * Builds the number and SIM type form in code. showPackages checks the number, builds a
 * NetPackageTransactionRequest with the contact and SIM type, and then finds the operator.
 * openPackages sets that operator on the request and navigates, passing it as NetPackageArgs. The
 * request is therefore completed only in openPackages, either at once or later from the operator
 * sheet's callback.
 */
package ir.mimelin.android.ui.evrato.phone.internet.packages.view

import account.ContactInfo
import analytics.PriceFormatter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import app.inquiry.MobileOperator
import app.ui.sheet.OperatorSheet
import binding.PhoneNumberInput
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.widget.CheckableChip
import navargs.NetPackageArgs

/**
 * The first page of the internet package screen (destination internetPackagesFragment): the
 * number (the screen's "number" extra, when it came with one) and the SIM type (prepaid unless
 * chosen). The operator is the number's own, or the one chosen on the operator sheet when its
 * prefix tells none. The package list (paymentBillFragment) opens with that request.
 */
class InternetNumberFragment : BaseFragment() {

    private lateinit var phone: PhoneNumberInput
    private lateinit var simTypes: ChipGroup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        phone = PhoneNumberInput(context).apply {
            setHint(getString(R.string.phone_number))
            (activity as? InternetPackageActivity)?.number?.takeIf { it.isNotEmpty() }?.let { setText(it) }
        }
        simTypes = ChipGroup(context).apply {
            isSingleSelection = true
            // Single and required selection keep exactly one chip checked; prepaid starts checked.
            isSelectionRequired = true
            MobileOperator.SimType.entries.forEach { type ->
                addView(CheckableChip(context).apply {
                    // Generated ids are needed because ChipGroup tracks the checked chip by id,
                    // which checkedChipId returns.
                    id = View.generateViewId()
                    // The tag holds the SIM type value that showPackages reads back from the
                    // checked chip.
                    tag = type.value
                    setText(if (type == MobileOperator.SimType.PREPAID) R.string.sim_type_prepaid else R.string.sim_type_postpaid)
                    isChecked = type == MobileOperator.SimType.PREPAID
                })
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(pad, pad, pad, pad)
            addView(phone)
            addView(simTypes, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = pad
            })
            addView(MaterialButton(context).apply {
                setText(R.string.btn_next)
                setOnClickListener { showPackages() }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = pad
            })
        }
    }

    /** A valid number goes on to its packages; the operator sheet asks when the number tells none. */
    private fun showPackages() {
        val number = phone.text.orEmpty()
        // An invalid number marks the input, shows a message and stops before any request is
        // built.
        if (!PriceFormatter.isValidPhone(number)) {
            phone.showError()
            showErrorMessage(getString(R.string.incorrect_phone))
            return
        }
        val request = NetPackageTransactionRequest().apply {
            // A contact picked in the input is used first; otherwise a ContactInfo is made from
            // the typed text.
            mobile = phone.selectedUserPhoneNumber ?: ContactInfo(number)
            // Falls back to the prepaid value if no checked chip is found or its tag is not a
            // String.
            simType = simTypes.findViewById<Chip>(simTypes.checkedChipId)?.tag as? String ?: MobileOperator.SimType.PREPAID.value
        }
        val operator = phone.currentOperator()
        if (operator != null) {
            openPackages(request, operator)
        } else {
            // The sheet's callback runs later, when the user picks an operator, and uses the
            // request captured here.
            OperatorSheet(requireContext()).setOnOperatorSelectedListener(object : OperatorSheet.OnOperatorSelectedListener {
                override fun onOperatorSelected(operator: MobileOperator) = openPackages(request, operator)
            }).show()
        }
    }

    private fun openPackages(request: NetPackageTransactionRequest, operator: MobileOperator) {
        // Sets the operator just before navigating, so both paths in showPackages send it.
        request.operator = operator.value
        findNavController().navigate(R.id.action_internetPackagesFragment_to_paymentBillFragment, NetPackageArgs(request).toBundle())
    }
}
