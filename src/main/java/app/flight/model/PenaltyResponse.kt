/*
 * Wraps the reply to a refund-penalty inquiry: the outer object carries the status fields and a
 * PenaltyData body, which lists each passenger's penalty and the affected flights next to totals
 * and transaction and refund details.
 */
package app.flight.model

import base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.io.Serializable

class PenaltyResponse : BaseModel() {
    @SerializedName("success") private var success: Boolean = false
    @SerializedName("info") private var info: String = ""
    /**
     * Stays null when the reply has no data key, so callers must check it before use.
     */
    @SerializedName("data") var data: PenaltyData? = null

    class PenaltyData : Serializable {
        /**
         * Also nullable, so a missing list stays null rather than empty.
         */
        @SerializedName("penaltyPassengers") var penaltyPassengers: ArrayList<PenaltyPassengers>? = null
        @SerializedName("totalPenaltyAmount") private var totalPenaltyAmount: Int = 0
        @SerializedName("totalPayAmount") private var totalPayAmount: Int = 0
        @SerializedName("refundWage") private var refundWage: Int = 0
        @SerializedName("totalAmount") private var totalAmount: Int = 0
        @SerializedName("discountAmount") private var discountAmount: Int = 0
        @SerializedName("transactionId") private var transactionId: Int = 0
        @SerializedName("isAutomaticRefunded") private var isAutomaticRefunded: Boolean = false
        @SerializedName("identifier") private var identifier: String? = null
        @SerializedName("flights") var flights: List<Transaction.AirlineTicket.Flight>? = null
    }
}
