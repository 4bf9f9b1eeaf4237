package form

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/** The arguments of this step of the identity verification graph: the verification answer [data]. */
data class IdentityVerificationFormFragmentArgs(val data: IdentityVerificationResponse = IdentityVerificationResponse()) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("data", data) }

    companion object {
        /** Reads the arguments; a missing answer gives an empty one. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): IdentityVerificationFormFragmentArgs =
            IdentityVerificationFormFragmentArgs(bundle.getSerializable("data") as? IdentityVerificationResponse ?: IdentityVerificationResponse())
    }
}

/** The moves out of this step; each carries a verification answer to the next one. */
object IdentityVerificationFormFragmentDirections {
    fun actionIdentityVerificationFormToResult(response: IdentityVerificationResponse): NavDirections = Move(R.id.action_identity_verification_form_to_result, Bundle().apply { putSerializable("identityResponseData", response) })

    private data class Move(override val actionId: Int, override val arguments: Bundle) : NavDirections
}
