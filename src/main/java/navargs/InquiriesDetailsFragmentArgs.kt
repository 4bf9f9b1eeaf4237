/*
 * Carries a past inquiry's id and type name to its details screen, into and out of a Bundle.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of a past inquiry's details: its [inquiryId] and [inquiryType] name. */
data class InquiriesDetailsFragmentArgs(val inquiryId: String, val inquiryType: String = "") : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("inquiryId", inquiryId)
        putString("inquiryType", inquiryType)
    }

    companion object {
        /**
         * A missing inquiryId fails at once with IllegalArgumentException, and a missing type
         * becomes empty.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): InquiriesDetailsFragmentArgs = InquiriesDetailsFragmentArgs(
            requireNotNull(bundle.getString("inquiryId")) { "Argument \"inquiryId\" is missing" },
            bundle.getString("inquiryType") ?: "",
        )
    }
}
