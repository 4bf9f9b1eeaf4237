/*
 * Builds the navigation step from the refund passengers list to the refund pay-way screen, packing
 * the ticket, trip type, reason and chosen passengers into that screen's arguments.
 */
package app.nav.listofperson

import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PersonId
import refund.PayWayFragmentArgs

class ListOfPersonFragmentDirections private constructor() {
    companion object {
        /** To the choice of how the refund is paid, for the selected [passengers]. */
        fun actionListOfPersonFragmentToPayWayFragment(
            identifier: String,
            tripType: String,
            reason: String,
            passengers: PersonId,
        ): NavDirections = object : NavDirections {
            override val actionId = R.id.action_listOfPersonFragment_to_payWayFragment
            // PayWayFragmentArgs builds this bundle, so its keys follow that class.
            override val arguments = PayWayFragmentArgs(identifier, tripType, reason, passengers).toBundle()
        }
    }
}
