/*
 * Adds the destination card number of a card-to-card transfer to the shared transaction request.
 */
package ir.mimelin.android.data.model.api.transaction

import com.google.gson.annotations.SerializedName

/** A card-to-card transfer to [destinationCard]. */
class CardTransactionRequest : TransactionRequest() {
    @JvmField
    @SerializedName("destinationCard")
    var destinationCard: String? = null
}
