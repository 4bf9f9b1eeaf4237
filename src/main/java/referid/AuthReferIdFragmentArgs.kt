/*
 * Carries the phone and the optional pre-register answer into the refer-id step through a Bundle;
 * toBundle and fromBundle use the same keys.
 */
package referid

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse

/** Arguments of the refer-id step (Safe Args form). */
data class AuthReferIdFragmentArgs(
    val phone: String,
    val preRegisterResponse: PreRegisterResponse? = null,
) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("phone", phone)
        putSerializable("preRegisterResponse", preRegisterResponse)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthReferIdFragmentArgs {
            // Set before the serializable is read, so the bundle can resolve it with the app's
            // class loader.
            bundle.classLoader = AuthReferIdFragmentArgs::class.java.classLoader
            // A bundle without "phone" throws IllegalArgumentException; a missing pre-register
            // answer comes back as null.
            val phone = requireNotNull(bundle.getString("phone")) { "Argument \"phone\" is missing" }
            @Suppress("DEPRECATION")
            return AuthReferIdFragmentArgs(phone, bundle.getSerializable("preRegisterResponse") as PreRegisterResponse?)
        }
    }
}
