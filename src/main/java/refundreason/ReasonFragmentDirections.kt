/*
 * Builds the action from the refund reason screen to the passengers list, carrying the ticket,
 * trip type and chosen reason.
 */
package refundreason

import androidx.navigation.NavDirections
import app.nav.listofperson.ListOfPersonFragmentArgs
import ir.mimelin.android.R

class ReasonFragmentDirections private constructor() {
    companion object {
        /** To the passengers of the ticket, with the chosen refund [reason]. */
        fun actionReasonFragmentToListFragment(identifier: String, tripType: String, reason: String): NavDirections =
            object : NavDirections {
                override val actionId = R.id.action_reasonFragment_to_listFragment
                // Built once, when the action is created, by ListOfPersonFragmentArgs, so the list
                // screen reads it with that type's own keys.
                override val arguments = ListOfPersonFragmentArgs(identifier, tripType, reason).toBundle()
            }
    }
}
