/*
 * Gson-mapped response holding a transaction list under "data" and a nullable "success" flag.
 */
package insurance

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.model.api.transaction.Transaction
import jc.BaseModel

data class MyInsuranceResponse(
    @SerializedName("data")
    val data: List<Transaction> = emptyList(),

    @SerializedName("success")
    val success: Boolean? = null
) : BaseModel()
