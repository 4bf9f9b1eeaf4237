package navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse

/** The arguments of this step of the identity verification graph: the verification answer [response]. */
data class VerificationStatusFragmentArgs(val response: IdentityVerificationResponse = IdentityVerificationResponse()) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("response", response) }

    companion object {
        /** Reads the arguments; a missing answer gives an empty one. */
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): VerificationStatusFragmentArgs =
            VerificationStatusFragmentArgs(bundle.getSerializable("response") as? IdentityVerificationResponse ?: IdentityVerificationResponse())
    }
}

/** The moves out of this step; each carries a verification answer to the next one. */
object VerificationStatusDirections {
    fun actionVerificationForm(response: IdentityVerificationResponse): NavDirections = Move(R.id.action_verification_form, Bundle().apply { putSerializable("data", response) })

    fun actionVerificationEdit(response: IdentityVerificationResponse): NavDirections = Move(R.id.action_verification_edit, Bundle().apply { putSerializable("response", response) })

    private data class Move(override val actionId: Int, override val arguments: Bundle) : NavDirections
}
