/*
 * Carries the recurrent payment page's navigation arguments through a Bundle under the keys
 * "action" and "recurrentId".
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent.Action

/** The recurrent payment page's arguments: the payment to edit ([action]) and its id. */
data class AddRecurrentArgs(val action: Action? = null, val recurrentId: String? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putSerializable("action", action)
        putString("recurrentId", recurrentId)
    }

    companion object {
        /**
         * The single-key getSerializable is deprecated on newer Android; a missing or mistyped
         * action reads as null.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddRecurrentArgs =
            AddRecurrentArgs(bundle.getSerializable("action") as? Action, bundle.getString("recurrentId"))
    }
}
