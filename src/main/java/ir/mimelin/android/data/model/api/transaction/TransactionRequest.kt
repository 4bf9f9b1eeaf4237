package ir.mimelin.android.data.model.api.transaction

import api.user.ShebaInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The common part of the payment requests: the amount (rial, as text), the kind of wallet
 * transfer in [type] and, for a withdrawal, the destination account.
 */
open class TransactionRequest : Serializable {
    @JvmField
    @SerializedName("amount")
    var amount: String = ""

    @JvmField
    @SerializedName("type")
    var type: TransactionType? = null

    @JvmField
    @SerializedName("sheba")
    var sheba: ShebaInfo? = null

    @JvmField
    @SerializedName("iban")
    var iban: String? = null

    @JvmField
    @SerializedName("operator")
    var operator: String? = null

    fun setAmount(value: String) {
        amount = value
    }

    fun setType(value: TransactionType?) {
        type = value
    }

    /** The title the payment sheets show for this request; each kind of request gives its own. */
    open fun getTitle(): String = ""

    /** The wallet transfers a request may stand for. */
    enum class TransactionType {
        WITHDRAWALINCOME,
        PROFITTOCREDIT,
    }

    /** The same kinds under the name the income screen uses. */
    object Type {
        val WITHDRAWALINCOME = TransactionType.WITHDRAWALINCOME
        val PROFITTOCREDIT = TransactionType.PROFITTOCREDIT
    }
}
