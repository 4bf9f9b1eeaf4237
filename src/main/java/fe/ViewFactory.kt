package fe

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the reset-password step (Safe Args form): the phone the code was sent to. */
data class ViewFactory(val phoneNumber: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("phoneNumber", phoneNumber) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ViewFactory =
            ViewFactory(requireNotNull(bundle.getString("phoneNumber")) { "Argument \"phoneNumber\" is missing" })
    }
}
