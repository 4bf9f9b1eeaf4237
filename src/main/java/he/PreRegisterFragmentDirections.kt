/*
 * Builds the navigation actions that leave the phone-entry step, each as a NavDirections whose
 * action id picks the destination and whose Bundle carries the phone number. Two of the actions
 * share one class that differs only by action id. The register-result action also carries the
 * pre-registration response as a Serializable.
 */
package he

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse

/** Navigation actions from the phone-entry step (Safe Args form). */
class PreRegisterFragmentDirections private constructor() {

    /**
     * The Bundle is built anew on each read, and the key "phone" must match the argument name the
     * destination reads.
     */
    private data class ToPhoneDestination(override val actionId: Int, val phone: String) : NavDirections {
        override val arguments: Bundle
            get() = Bundle().apply { putString("phone", phone) }
    }

    private data class ToRegisterResult(val phone: String, val preRegisterResponse: PreRegisterResponse?) : NavDirections {
        override val actionId: Int = R.id.toRegisterResult
        override val arguments: Bundle
            get() = Bundle().apply {
                putString("phone", phone)
                // A null response is put in the Bundle as a null value under this key, so the key
                // is still present.
                putSerializable("preRegisterResponse", preRegisterResponse)
            }
    }

    companion object {
        fun actionPreRegisterFragmentToVerifyFragment(phone: String): NavDirections =
            ToPhoneDestination(R.id.action_preRegisterFragment_to_verifyFragment, phone)

        fun toVerifyLater(phone: String): NavDirections = ToPhoneDestination(R.id.toVerifyLater, phone)

        fun toRegisterResult(phone: String, preRegisterResponse: PreRegisterResponse?): NavDirections =
            ToRegisterResult(phone, preRegisterResponse)
    }
}
