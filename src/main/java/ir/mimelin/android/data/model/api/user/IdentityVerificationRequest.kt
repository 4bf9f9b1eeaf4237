package ir.mimelin.android.data.model.api.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The identity details the user sends for verification (PUT user/verification): what they typed
 * in the form (name, national id, phone, IBAN, picture) or what the registry returned and they
 * confirmed (birth name and date, record id, profile image).
 */
data class IdentityVerificationRequest(
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("birthName") val birthName: String = "",
    @SerializedName("birthDate") val birthDate: String = "",
    @SerializedName("nationalId") val nationalId: String = "",
    @SerializedName("id") val id: String = "",
    @SerializedName("picture") val pictureUri: String? = null,
    @SerializedName("phone") val phone: String = "",
    @SerializedName("iban") val iban: String = "",
) : Serializable
