package extrainfo

/**
 * The delivery details sent for all carts before payment: where to ([addressId]), how
 * ([deliveryType], e.g. "postal" or "courier"), when ([deliveryTime], for courier delivery) and a
 * note for the seller.
 */
data class ExtraInfoRequest(
    val addressId: String,
    val deliveryType: String,
    val deliveryTime: String? = null,
    val description: String? = null,
) {
    /** The form fields of the request; absent values are left out. */
    fun toHashMap(): HashMap<String, String> = hashMapOf(
        "addressId" to addressId,
        "deliveryType" to deliveryType,
    ).apply {
        deliveryTime?.let { put("deliveryTime", it) }
        description?.let { put("description", it) }
    }
}
