/*
 * Carries the refund passengers screen's three required strings through a navigation Bundle:
 * toBundle writes each under its own key, and fromBundle reads them back and fails if any key is
 * absent.
 */
package app.nav.listofperson

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the refund passengers screen: the ticket, its trip type and the refund reason. */
data class ListOfPersonFragmentArgs(val identifier: String, val tripType: String, val reason: String) : NavArgs {

    /**
     * These keys must match the ones fromBundle reads, or a round trip throws a missing-argument
     * error.
     */
    fun toBundle(): Bundle = Bundle().apply {
        putString("identifier", identifier)
        putString("tripType", tripType)
        putString("reason", reason)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ListOfPersonFragmentArgs = ListOfPersonFragmentArgs(
            requireNotNull(bundle.getString("identifier")) { "Argument \"identifier\" is missing" },
            requireNotNull(bundle.getString("tripType")) { "Argument \"tripType\" is missing" },
            requireNotNull(bundle.getString("reason")) { "Argument \"reason\" is missing" },
        )
    }
}
