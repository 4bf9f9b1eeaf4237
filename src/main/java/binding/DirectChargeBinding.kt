package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.widget.OperatorData
import ir.mimelin.android.widget.OperatorListRadioGroup

/**
 * The views of the direct top-up page (layout fragment_direct_charge): the number with its
 * contact button, the operator switch and choice, the charge type and price chips, the amount and
 * the buy button.
 */
class DirectChargeBinding private constructor(val root: View) {
    val etPhone: PhoneNumberInput = root.findViewById(R.id.etPhone)
    val contactButton: View = root.findViewById(R.id.contactButton)
    val suggestionDivider: View = root.findViewById(R.id.suggestionDivider)
    val operatorSwitch: OperatorSwitch = root.findViewById(R.id.operatorSwitch)
    val operatorRadio: OperatorListRadioGroup = root.findViewById(R.id.operatorRadio)
    val chargeTypeData: OperatorData = root.findViewById(R.id.chargeTypeData)
    val priceData: OperatorData = root.findViewById(R.id.priceData)
    val amountInput: AmountInput = root.findViewById(R.id.amountInput)
    val btnBuy: MaterialButton = root.findViewById(R.id.btnBuy)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DirectChargeBinding(inflater.inflate(R.layout.fragment_direct_charge, parent, attachToParent))
    }
}
