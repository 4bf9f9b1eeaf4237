/*
 * Passes the ticket identifier and trip type into the refund reason screen through a Bundle. Both
 * are required, and fromBundle throws IllegalArgumentException when either is missing.
 */
package refundreason

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the refund reason screen: the ticket's transaction [identifier] and [tripType]. */
data class ReasonFragmentArgs(val identifier: String, val tripType: String) : NavArgs {

    /**
     * The keys match the ones fromBundle reads.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString("identifier", identifier)
        putString("tripType", tripType)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReasonFragmentArgs = ReasonFragmentArgs(
            requireNotNull(bundle.getString("identifier")) { "Argument \"identifier\" is missing" },
            requireNotNull(bundle.getString("tripType")) { "Argument \"tripType\" is missing" },
        )
    }
}
