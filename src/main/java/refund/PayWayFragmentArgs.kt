/*
 * Carries the refund pay-way screen's four arguments through a Bundle under their own names. All
 * four are required.
 */
package refund

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.flight.PersonId

/** Arguments of the refund pay-way screen: the ticket, trip type, reason and chosen passengers. */
data class PayWayFragmentArgs(
    val identifier: String,
    val tripType: String,
    val reason: String,
    val passengers: PersonId,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("identifier", identifier)
        putString("tripType", tripType)
        putString("reason", reason)
        // PersonId goes in as a Serializable and is read back by the same key.
        putSerializable("passengers", passengers)
    }

    companion object {
        /**
         * Throws IllegalArgumentException when any argument is missing; a passengers value of
         * another type also counts as missing, because of the safe cast.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): PayWayFragmentArgs = PayWayFragmentArgs(
            requireNotNull(bundle.getString("identifier")) { "Argument \"identifier\" is missing" },
            requireNotNull(bundle.getString("tripType")) { "Argument \"tripType\" is missing" },
            requireNotNull(bundle.getString("reason")) { "Argument \"reason\" is missing" },
            requireNotNull(bundle.getSerializable("passengers") as? PersonId) { "Argument \"passengers\" is missing" },
        )
    }
}
