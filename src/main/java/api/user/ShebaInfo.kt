package api.user

import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import java.io.Serializable

/** A bank account (IBAN, with the "IR" prefix) of the user. */
data class ShebaInfo(
    @SerializedName("iban")
    val iban: String = "",
    @SerializedName("fname")
    val firstName: String? = null,
    @SerializedName("lname")
    val lastName: String? = null,
    @SerializedName("bank")
    val bankName: String? = null,
) : Serializable {

    /** The IBAN under the names other screens read it by. */
    val shebaNumber: String get() = iban
    val number: String get() = iban

    val ownerName: String get() = listOfNotNull(firstName, lastName).joinToString(" ")

    /** The IBAN bank code: the three digits after "IR" and the two check digits. */
    val bankCode: String get() = iban.removePrefix("IR").drop(2).take(3)

    companion object {
        /** The bank name of an IBAN typed without "IR" (24 digits), or null for an unknown bank. */
        fun extractBankName(iban: String): String? =
            DebitCard.findByBankCode(iban.removePrefix("IR").drop(2).take(3))?.bankName
    }
}
