/*
 * Builds the action from the refer-id step to the verify step, with the phone in the bundle under
 * "phone".
 */
package referid

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R

/** Navigation actions from the refer-id step (Safe Args form). */
class AuthReferIdFragmentDirections private constructor() {

    /**
     * Being a data class, two actions for the same phone are equal; the bundle is built anew on
     * each read.
     */
    private data class ActionAuthReferIdFragmentToVerifyFragment(val phone: String) : NavDirections {
        override val actionId: Int = R.id.action_authReferIdFragment_to_verifyFragment
        override val arguments: Bundle
            get() = Bundle().apply { putString("phone", phone) }
    }

    companion object {
        /**
         * This is the only way to get the action, because the class cannot be created.
         */
        fun actionAuthReferIdFragmentToVerifyFragment(phone: String): NavDirections =
            ActionAuthReferIdFragmentToVerifyFragment(phone)
    }
}
