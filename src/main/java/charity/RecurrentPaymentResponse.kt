package charity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The recurrent charity payments (GET schedule/payment/recurrent). */
class RecurrentPaymentResponse {

    /**
     * A recurrent payment from the wallet to a charity ([owner]): [price] in rials every [chip]
     * days, paid from credit when [isCreditEnabled].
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

        @SerializedName("isCreditEnabled")
        var isCreditEnabled: Boolean = false

        @SerializedName("isCreditAvailable")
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
    }
}
