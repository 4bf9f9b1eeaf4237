package licence

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the negative points inquiry: the driving [licenceNumber] to inquire, if known. */
data class LicenceFragmentArgs(val licenceNumber: String? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("licenceNumber", licenceNumber) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LicenceFragmentArgs = LicenceFragmentArgs(bundle.getString("licenceNumber"))
    }
}
