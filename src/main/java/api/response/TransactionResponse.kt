/*
 * Gson-mapped reply for a transaction request: a success flag plus an optional Data block that
 * holds the list of transactions and their total count, which default to an empty list and zero.
 */
package api.response

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction
import api.base.BaseModel

data class TransactionResponse(

    @SerializedName("success")
    var success: Boolean = false,

    @SerializedName("data")
    var data: Data? = null,

    ): BaseModel() {

    data class Data(
        @SerializedName("transactions")
        val transactions: ArrayList<Transaction> = arrayListOf(),
        @SerializedName("totalTransactionsCount")
        val totalTransactionsCount: Int = 0,
    )
}
