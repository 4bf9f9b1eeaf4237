package account

import api.user.ShebaInfo
import com.google.gson.annotations.SerializedName
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import java.io.Serializable

/** The signed-in user as the server describes them; stored on the device too. */
data class User(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("firstName")
    var firstName: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("gender")
    var gender: String? = null,
    @SerializedName("birthDate")
    var birthDate: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("identifierCode")
    var identifierCode: String? = null,
    @SerializedName("inviteCode")
    var inviteCode: String? = null,
    @SerializedName("role")
    var role: String? = null,
    @SerializedName("ids")
    var ids: ArrayList<String>? = null,
    @SerializedName("contacts")
    @get:JvmName("contactList")
    var contacts: ArrayList<ContactInfo>? = null,
    @SerializedName("shebas")
    var shebas: ArrayList<ShebaInfo>? = null,
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null,
    /** The link base items are shared under, and the hashtags added to shared texts. */
    @SerializedName("shareBaseUrl")
    var shareBaseUrl: String? = null,
    @SerializedName("hashtags")
    var hashtags: List<String>? = null,
    @SerializedName("isBrandAvailable")
    var isBrandAvailable: Boolean? = null,
    @SerializedName("wallet")
    var wallet: Wallet = Wallet(),
    @SerializedName("notification")
    var notification: Notification? = null,
    @SerializedName("referral")
    var referral: Referral? = null,
    @SerializedName("incomeActive")
    var incomeActive: Boolean = false,
    @SerializedName("hasPassword")
    var passwordSet: Boolean = false,
) : Serializable {

    /** The birth date (epoch millis), under the name the edit screen reads it by. */
    var userId: String?
        get() = birthDate
        set(value) {
            birthDate = value
        }

    /** The first name, under the name the edit screen reads it by. */
    var username: String?
        get() = firstName
        set(value) {
            firstName = value
        }

    /** The Sheba accounts ([shebas]) as the cards screens list them: bank, holder and IBAN. */
    val shebaList: ArrayList<DebitCard>?
        get() = shebas?.mapTo(ArrayList()) {
            val bank = DebitCard.findByBankCode(it.bankCode)
            DebitCard(ownerName = it.ownerName, bankName = it.bankName.orEmpty(), iban = it.iban, persianName = bank?.persianName, logo = bank?.logo)
        }

    /** Whether the user has set a password (the change-password screen asks for the old one then). */
    fun hasPassword(): Boolean = passwordSet

    /** First and last name, or whichever is known. */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")

    fun getContacts(): ArrayList<ContactInfo>? = contacts

    /** Replaces the user's contacts with the favourite numbers the server returned. */
    fun setFavoriteNumbers(numbers: ArrayList<ContactInfo>?) {
        contacts = numbers
    }

    /** True when the user earns income from invitations, so profit can be turned into credit. */
    fun isIncomeActive(): Boolean = incomeActive

    fun wallet(): Wallet = wallet

    data class Wallet(
        @SerializedName("balance")
        val balance: Int = 0,
        /** Wallet credit, in rial. */
        @SerializedName("credit")
        val credit: Int = 0,
        /** Profit that may be withdrawn or turned into credit, in rial. */
        @SerializedName("withdrawableIncome")
        val withdrawableIncome: Int = 0,
        /** All profit earned so far, in rial. */
        @SerializedName("totalIncome")
        val totalIncome: Int? = null,
    ) : Serializable {
        fun credit(): Int = credit

        fun withdrawableIncome(): Int = withdrawableIncome

        fun totalIncome(): Int? = totalIncome
    }

    data class Notification(
        @SerializedName("unreadCount")
        val unreadCount: Int = 0,
    ) : Serializable

    data class Referral(
        @SerializedName("inviteeCount")
        val inviteeCount: Int = 0,
    ) : Serializable
}
