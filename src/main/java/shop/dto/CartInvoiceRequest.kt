package shop.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Pays the carts [cartIds] to the address [addressId]. */
data class CartInvoiceRequest(
    @SerializedName("cartIds")
    val cartIds: List<String> = emptyList(),
    @SerializedName("addressId")
    val addressId: String? = null,
) : Serializable
