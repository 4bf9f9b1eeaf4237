/*
 * Gson-mapped record of one passenger inside a penalty entry; every field has a default, so keys
 * missing from the JSON keep empty text or false.
 */
package app.flight.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Private fields are still filled by Gson, but nothing outside this class can read them.
 */
data class PassengerInfo(
    @SerializedName("id") var id: String = "",
    @SerializedName("firstName") var firstName: String = "",
    @SerializedName("lastName") var lastName: String = "",
    @SerializedName("firstNameEn") private var firstNameEn: String = "",
    @SerializedName("lastNameEn") private var lastNameEn: String = "",
    @SerializedName("isRefunded") var isRefunded: Boolean = false,
    @SerializedName("persianState") var persianState: String = "",
    @SerializedName("title") private var title: String = "",
) : Serializable
