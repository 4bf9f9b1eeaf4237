package ir.mimelin.android.data.model.api.insurance.bime_bazaar.common

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import model.FieldState

/**
 * An insurance company as the third-party configuration lists it: the Persian name is shown, the
 * English one is sent back as the previous insurer.
 */
data class Company(
    @SerializedName("name") val name: String? = null,
    @SerializedName("nameEn") val nameEn: String? = null,
    @SerializedName("logo") val logo: String? = null,
) : Serializable, FieldState {
    override val title: String
        get() = name ?: ""
    override val logoUrl: String
        get() = logo ?: ""
    override val itemId: String
        get() = nameEn ?: ""
}
