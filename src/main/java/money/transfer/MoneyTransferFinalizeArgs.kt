/*
 * Carries the transfer's source and destination cards, its amount and an optional identifier and
 * description to the finalize page, and rebuilds them from a navigation Bundle.
 */
package money.transfer

import android.os.Bundle
import androidx.navigation.NavArgs
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/** The finalize page's arguments, as [debitcard.MoneyTransferNavDirections] puts them. */
data class MoneyTransferFinalizeArgs(
    val source: DebitCard,
    val destination: DebitCard,
    /** In rials. */
    val amount: String,
    val identifier: String = "",
    val description: String = "",
) : NavArgs {

    companion object {
        /**
         * A missing or wrongly typed source or destination makes its cast throw, while a missing
         * amount becomes "0" and missing texts become empty.
         */
        @Suppress("DEPRECATION")
        @JvmStatic
        fun fromBundle(bundle: Bundle): MoneyTransferFinalizeArgs = MoneyTransferFinalizeArgs(
            source = bundle.getSerializable("source") as DebitCard,
            destination = bundle.getSerializable("destination") as DebitCard,
            amount = bundle.getString("amount") ?: "0",
            identifier = bundle.getString("identifier").orEmpty(),
            description = bundle.getString("description").orEmpty(),
        )
    }
}
