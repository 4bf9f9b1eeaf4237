package charity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The recurrent charity payments (GET schedule/payment/recurrent). */
class RecurrentPaymentResponse {

    /**
     * A recurrent payment from the wallet to a charity ([owner]): [price] in rials every [chip]
     * days, with the payment form's two switches: [isCreditEnabled] comes back to the server as
     * the request's isRecurrent and [isCreditAvailable] as its isCreditEnabled, so they are read
     * under those names.
     */
    open class RecurrentPayment : Serializable {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("owner")
        var owner: Owner? = null

        @SerializedName("price")
        var price: Int? = null

        /** The period in days (1, 7 or 30). */
        @SerializedName("period")
        var chip: Int? = null

        @SerializedName("isRecurrent")
        var isCreditEnabled: Boolean = false

        @SerializedName("isCreditEnabled")
        var isCreditAvailable: Boolean = false
    }

    /** The charity paid to. */
    class Owner : Serializable {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("account")
        var account: Account? = null
    }

    class Account : Serializable {
        @SerializedName("name")
        var name: String? = null

        @SerializedName("icon")
        var icon: String? = null
    }
}
