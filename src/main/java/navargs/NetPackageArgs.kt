package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest

/** The package list page's argument: the number, SIM type and operator to list packages for. */
data class NetPackageArgs(val transactionRequest: NetPackageTransactionRequest? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable(KEY_REQUEST, transactionRequest) }

    companion object {
        private const val KEY_REQUEST = "transactionRequest"

        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): NetPackageArgs =
            NetPackageArgs(bundle.getSerializable(KEY_REQUEST) as? NetPackageTransactionRequest)
    }
}
