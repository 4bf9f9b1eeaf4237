package message

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/** The arguments of this step of the identity verification graph: the verification answer [identityResponseData]. */
data class VerifyIdentityInfoFragmentArgs(val identityResponseData: IdentityVerificationResponse = IdentityVerificationResponse()) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("identityResponseData", identityResponseData) }

    companion object {
        /** Reads the arguments; a missing answer gives an empty one. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): VerifyIdentityInfoFragmentArgs =
            VerifyIdentityInfoFragmentArgs(bundle.getSerializable("identityResponseData") as? IdentityVerificationResponse ?: IdentityVerificationResponse())
    }
}

/** The moves out of this step; each carries a verification answer to the next one. */
object VerifyIdentityInfoFragmentDirections {
    fun actionVerifyIdentityInfo(response: IdentityVerificationResponse): NavDirections = Move(R.id.action_verify_identity_info, Bundle().apply { putSerializable("response", response) })

    private data class Move(override val actionId: Int, override val arguments: Bundle) : NavDirections
}
