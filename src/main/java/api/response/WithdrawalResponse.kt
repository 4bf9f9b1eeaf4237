/*
 * Gson-mapped withdrawal reply: a success flag and an optional WithdrawalData block, which carries
 * the withdrawn amount in rial, an info text and a Credit.
 */
package api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import api.base.BaseModel
import api.account.Credit

class WithdrawalResponse : BaseModel() {

    @SerializedName("success")
    var success: Boolean = false

    @SerializedName("data")
    var data: WithdrawalData? = null

    inner class WithdrawalData : Serializable {
        @SerializedName("withdrawalAmountRial")
        var withdrawalAmountRial: Int = 0

        @SerializedName("info")
        var info: String? = null

        @SerializedName("credit")
        var credit: Credit? = null
    }
}
