package args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ir.mimelin.android.data.model.api.transaction.Transaction

/**
 * Arguments of the toll / status result screen: the [inquiryType] name and, for a paid inquiry,
 * its [transaction].
 */
data class FreewayTollsArgs(val inquiryType: String, val transaction: Transaction? = null) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply {
        putString("inquiryType", inquiryType)
        putParcelable("transaction", transaction as Parcelable?)
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): FreewayTollsArgs = FreewayTollsArgs(
            requireNotNull(bundle.getString("inquiryType")) { "Argument \"inquiryType\" is missing" },
            bundle.getParcelable<Parcelable>("transaction") as? Transaction,
        )
    }
}
