/*
 * Gives the one action from the refund pay-way screen to the refund result, with no arguments.
 */
package refund

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ir.mimelin.android.R

class PayWayFragmentDirections private constructor() {
    companion object {
        /** To the result of the submitted refund. */
        fun actionPayWayFragmentToResultRefunfFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_payWayFragment_to_resultRefunfFragment)
    }
}
