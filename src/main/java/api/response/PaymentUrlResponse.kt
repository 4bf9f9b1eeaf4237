package api.response

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import java.io.Serializable

/**
 * Answer to creating a payment: the gateway token or link and what the user may pay with.
 */
data class PaymentUrlResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("data")
    val data: Data? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class Data(
        @SerializedName("token")
        val token: String? = null,
        @SerializedName("link")
        val link: String? = null,
        @SerializedName("orderId")
        val orderId: String? = null,
        @SerializedName("info")
        val info: String? = null,
        @SerializedName("isInAppPayment")
        val isInAppPayment: Boolean = false,
        @SerializedName("transactions")
        val transactions: ArrayList<Transaction>? = null,
        @SerializedName("isSufficient")
        val isSufficient: Boolean = false,
        @SerializedName("isPayable")
        val isPayable: Boolean = false,
        @SerializedName("isEnoughCredit")
        val isEnoughCredit: Boolean = false,
        @SerializedName("isWalletAllowed")
        val isWalletAllowed: Boolean = false,
        @SerializedName("hasMpl")
        val hasMpl: Boolean = false,
        @SerializedName("hasWallet")
        val hasWallet: Boolean = false,
        @SerializedName("hasCredit")
        val hasCredit: Boolean = false,
        @SerializedName("hasExtraGateway")
        val hasExtraGateway: Boolean = false,
        @SerializedName("descriptionText")
        val descriptionText: String? = null,
        @SerializedName("price")
        val price: String? = null,
        @SerializedName("credit")
        val credit: String? = null,
        @SerializedName("creditNeedsToIncrease")
        val creditNeedsToIncrease: String? = null,
        @SerializedName("profit")
        val profit: Profit? = null,
        @SerializedName("gateways")
        val gateways: Gateways? = null,
        @SerializedName("gatewayList")
        val gatewayList: GatewayList? = null,
    ) : Serializable

    /** The profit the user earns with this payment; amount.value is in toman. */
    data class Profit(
        @SerializedName("amount")
        val amount: Amount? = null,
    ) : Serializable {
        data class Amount(
            @SerializedName("value")
            val value: Long? = null,
        ) : Serializable
    }

    data class Gateways(
        @SerializedName("items")
        val items: ArrayList<Gateway>? = null,
    ) : Serializable

    data class GatewayList(
        @SerializedName("gateways")
        val gateways: ArrayList<Gateway>? = null,
    ) : Serializable

    /**
     * A way to pay: a bank gateway from the server, or the wallet, MPL or other entry the app adds.
     * The entries the app adds clear [isEnabled], so only the server's gateways count as
     * [isGateway] (paid through their [paymentUrl]); the others pay from the wallet or through MPL.
     */
    class Gateway : Serializable {
        /** The server gateway's name; the wallet and MPL entries the app adds are named by their kind. */
        @SerializedName("title")
        var title: String? = null
            get() = field ?: when {
                isWallet -> Base.appContext.getString(R.string.wallet)
                isMpl -> Base.appContext.getString(R.string.in_app_payment)
                else -> null
            }

        @JvmField
        @SerializedName("imageUrl")
        var imageUrl: String? = null

        @JvmField
        @SerializedName("link")
        var link: String? = null

        /** The gateway's name, reported to analytics. */
        @JvmField
        @SerializedName("name")
        var gatewayName: String? = null

        /** The icon of an entry the app adds; a server gateway has none (it may have [imageUrl]). */
        @JvmField
        var iconRes: Int? = null

        /** False for the entries the app adds itself (wallet, MPL, other). */
        @Transient
        @JvmField
        var isEnabled: Boolean = true

        /** The wallet entry. */
        @Transient
        @JvmField
        var isWallet: Boolean = false

        /** The MPL entry. */
        @Transient
        @JvmField
        var isMpl: Boolean = false

        /** A bank gateway of the server, paid through [paymentUrl]. */
        val isGateway: Boolean get() = isEnabled

        /** The same as [isGateway]: paid on the bank's page, not in the app (analytics' name). */
        val isInternet: Boolean get() = isEnabled

        /** The same as [isGateway] (the flight sheet's name). */
        val isAvailable: Boolean get() = isEnabled

        /** The same as [isWallet] (the flight sheet's name). */
        val isPreferred: Boolean get() = isWallet

        val paymentUrl: String? get() = link

        fun setIcon(res: Int) {
            iconRes = res
        }

        /** The flight sheet's form of setting [isEnabled]. */
        fun setDefaultSelected(value: Boolean) {
            isEnabled = value
        }

        /** The flight sheet's form of setting [isWallet]. */
        fun setRequiresConfirmation(value: Boolean) {
            isWallet = value
        }

        /** The flight sheet's form of setting [isMpl]. */
        fun setHighlighted(value: Boolean) {
            isMpl = value
        }
    }
}
