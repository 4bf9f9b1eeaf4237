package ir.mimelin.android.data.model.api.user

import api.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** The state of the user's identity verification (GET/PUT user/verification). */
data class IdentityVerificationResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: VerificationData? = null,
    /** The server's message about the request. */
    @SerializedName("info")
    val info: String? = null,
) : BaseModel() {
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = success

    fun isSuccess(): Boolean = success

    data class VerificationData(
        @SerializedName("details")
        val details: VerificationDetails? = null,
        @SerializedName("flag")
        val flag: Flag? = null,
        @SerializedName("annotations")
        val annotations: Annotations? = null,
        @SerializedName("userInfo")
        val userInfo: UserInfo? = null,
    ) : Serializable {
        /** What the user sent, summed up for the SMS code step. */
        fun summery(): VerificationDetails? = details
    }

    /** What the registry knows of the user. */
    data class UserInfo(
        @SerializedName("firstName")
        val firstName: String? = null,
        @SerializedName("lastName")
        val lastName: String? = null,
        @SerializedName("birthName")
        val birthName: String? = null,
        @SerializedName("nationalCode")
        val nationalCode: NationalCode? = null,
        @SerializedName("birthDate")
        val birthDate: String? = null,
        @SerializedName("profileImage")
        val profileImage: String? = null,
        /** The registry record's id. */
        @SerializedName("id")
        val id: String? = null,
    ) : Serializable

    data class NationalCode(
        @SerializedName("value")
        val value: String? = null,
    ) : Serializable

    /** What the user sent; [status] is one of the [VerificationStatus] values. */
    data class VerificationDetails(
        @SerializedName("account")
        val account: VerificationIdentifier? = null,
        @SerializedName("nationalId")
        val nationalId: String? = null,
        @SerializedName("phone")
        val phone: String? = null,
        @SerializedName("firstName")
        val firstName: String? = null,
        @SerializedName("lastName")
        val lastName: String? = null,
        @SerializedName("pictureUrl")
        val pictureUrl: String? = null,
        @Transient
        val pictureUri: String? = null,
        @SerializedName("status")
        val status: String? = null,
        @SerializedName("message")
        val message: String? = null,
    ) : Serializable {
        /** The first name the user gave. */
        fun name(): String? = firstName
    }

    data class VerificationIdentifier(
        @SerializedName("iban")
        val iban: String? = null,
    ) : Serializable

    /** Whether the user may still change what was sent. */
    data class Flag(
        @SerializedName("editable")
        val editable: Boolean = false,
    ) : Serializable {
        fun isEditable(): Boolean = editable
    }

    /** [autofilled] is true when the server filled the form from the user's records. */
    data class Annotations(
        @SerializedName("autofilled")
        val autofilled: Boolean = false,
    ) : Serializable

    enum class VerificationStatus(val value: String) {
        Unverified("unverified"),
        Verifying("verifying"),
        Verified("verified"),
        Rejected("rejected"),
        MissingDocuments("missingdocuments");

        companion object {
            /** The status named [value], or Unverified. */
            fun fromValue(value: String): VerificationStatus = entries.firstOrNull { it.value == value } ?: Unverified
        }
    }
}
