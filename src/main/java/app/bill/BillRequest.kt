package app.bill

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A bill or card to save under a title. The save-card forms send [method] "drivingLicense" with
 * [name] and [licenseNumber], or "vehicle" with [name], [licensePlate] (the VIN) and [billId] (the
 * car card number).
 */
data class BillRequest(
    @SerializedName("billId")
    val billId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("method")
    val method: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("licenseNumber")
    val licenseNumber: String? = null,
    @SerializedName("licensePlate")
    val licensePlate: String? = null,
) : Serializable
