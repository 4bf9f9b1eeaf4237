/*
 * Profile part of the backend replacement: the user's details (name and last name on the
 * UserRecord; email, gender and birth date here), the password change, the favourite numbers,
 * the referrer
 * (identifier) code, and the identity verification request with its SMS code (a fresh five-digit
 * code per request, kept and printed to the log as sign-in does). The user's info (GET user/info)
 * carries what is kept here. Seed: the guides these screens show.
 */
package backend

import account.ContactInfo
import account.User
import api.common.BaseResponse
import api.user.FavoriteNumbersResponse
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse.VerificationStatus
import java.math.BigInteger
import java.security.SecureRandom
import markup.ApiResponse

class ProfileApi(private val backend: Backend) {

    /** What a user keeps beyond the UserRecord. */
    class Profile {
        var email: String? = null
        var gender: String? = null
        var birthDate: String? = null
        val numbers = mutableListOf<ContactInfo>()

        /** The identity details sent for verification, and where the request stands. */
        var verification: IdentityVerificationRequest? = null
        var status = VerificationStatus.Unverified

        /** The SMS code the verification waits for (null once used). */
        var code: String? = null
    }

    val profiles = mutableMapOf<String, Profile>()

    /** What the civil registry knows of each phone's owner, shown for the user to confirm. */
    val registry = mutableMapOf<String, IdentityVerificationResponse.UserInfo>()

    private val payments get() = backend.module(PaymentsApi::class.java)
    private val random = SecureRandom()

    fun profile(user: UserRecord) = profiles.getOrPut(user.phone) { Profile() }

    init {
        guides()
        payments.userInfoExtras += { record, user -> fill(record, user) }
        backend.route("PUT", "user/info") { call -> updateInfo(call) }
        backend.route("PUT", "auth/password/change") { call ->
            val user = call.user
            if (user.password != null && user.password != call.field("oldpass")) fail(400, "wrong_password", "رمز عبور فعلی درست نیست")
            user.password = call.field("password")?.takeIf { it.isNotEmpty() } ?: fail(400, "empty_password", "رمز عبور جدید را وارد کنید")
            BaseResponse(success = true, info = "رمز عبور تغییر کرد")
        }
        backend.route("PATCH", "user/favoriteNumbers") { call ->
            val number = checked(call.body(ContactInfo::class.java))
            val numbers = profile(call.user).numbers
            if (numbers.any { it.phoneNumber == number.phoneNumber }) fail(400, "duplicate", "این شماره قبلا ذخیره شده است")
            numbers += number
            numbersOf(call.user)
        }
        backend.route("PUT", "user/favoriteNumbers") { call ->
            val number = checked(call.body(ContactInfo::class.java))
            val numbers = profile(call.user).numbers
            val index = numbers.indexOfFirst { it.phoneNumber == number.phoneNumber }
            if (index < 0) fail(404, "not_found", "شماره پیدا نشد")
            numbers[index] = number
            numbersOf(call.user)
        }
        backend.route("DELETE", "user/favoriteNumbers") { call ->
            if (!profile(call.user).numbers.removeIf { it.phoneNumber == call.field("phoneNumber") }) fail(404, "not_found", "شماره پیدا نشد")
            numbersOf(call.user)
        }
        backend.route("PUT", "user/referer") { call -> updateReferer(call) }
        backend.route("GET", "user/verification") { call -> verification(call.user) }
        backend.route("PUT", "user/verification") { call -> sendVerification(call) }
        backend.route("GET", "user/verification/resendSms") { call ->
            val user = call.user
            if (profile(user).verification == null || profile(user).status != VerificationStatus.Unverified) {
                fail(400, "no_request", "ابتدا اطلاعات هویتی را ارسال کنید")
            }
            sendCode(user)
            BaseResponse(success = true, info = "کد تایید ارسال شد")
        }
        backend.route("PATCH", "user/verification") { call ->
            val profile = profile(call.user)
            if (profile.code == null || profile.code != call.query("code")) fail(400, "invalid_code", "کد تایید درست نیست")
            profile.code = null
            profile.status = VerificationStatus.Verifying
            BaseResponse(success = true, info = "درخواست احراز هویت شما ثبت شد و در حال بررسی است")
        }
    }

    /** The user's info as the app reads it: what this module keeps, and the referrer code. */
    private fun fill(record: UserRecord, user: User) {
        val profile = profile(record)
        user.email = profile.email
        user.gender = profile.gender
        user.birthDate = profile.birthDate
        user.lastName = record.lastName.ifEmpty { null }
        user.contacts = ArrayList(profile.numbers)
        user.identifierCode = record.referrer
        user.inviteCode = IncomeApi.INVITE_LINK
        user.passwordSet = record.password != null
    }

    private fun userOf(record: UserRecord) = User(id = record.id, firstName = record.firstName, lastName = record.lastName, mobile = record.phone, phoneNumber = record.phone)
        .also { fill(record, it) }

    /** PUT user/info: only the fields sent change; the name may not be emptied. */
    private fun updateInfo(call: Call): BaseResponse {
        val user = call.user
        val profile = profile(user)
        val email = call.field("userEmail")
        if (email != null && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) fail(400, "invalid_email", "ایمیل نامعتبر است")
        val gender = call.field("gender")
        if (gender != null && gender !in listOf("male", "female")) fail(400, "invalid_gender", "جنسیت نامعتبر است")
        val birthDate = call.field("birthDate")
        if (birthDate != null && birthDate.toLongOrNull() == null) fail(400, "invalid_birth_date", "تاریخ تولد نامعتبر است")
        user.firstName = call.field("name")?.takeIf { it.isNotBlank() } ?: fail(400, "empty_name", "نام را وارد کنید")
        call.field("lastName")?.let { user.lastName = it }
        email?.let { profile.email = it }
        gender?.let { profile.gender = it }
        birthDate?.let { profile.birthDate = it }
        return BaseResponse(success = true, info = "اطلاعات کاربری ذخیره شد")
    }

    /** A favourite number must be a mobile or landline number with a name. */
    private fun checked(number: ContactInfo): ContactInfo {
        if (number.phoneNumber?.matches(Regex("0\\d{10}")) != true) fail(400, "invalid_phone", "شماره نامعتبر است")
        if (number.name.isNullOrBlank()) fail(400, "invalid_name", "نام را وارد کنید")
        return number
    }

    private fun numbersOf(user: UserRecord) =
        FavoriteNumbersResponse(success = true, data = FavoriteNumbersResponse.Data(ArrayList(profile(user).numbers)))

    /** PUT user/referer: once only, with another user's id. */
    private fun updateReferer(call: Call): Map<String, Any?> {
        val user = call.user
        val code = call.json().asJsonObject.get("referer")?.asString.orEmpty()
        if (user.referrer != null) fail(400, "referer_set", "کد معرف قبلا ثبت شده است")
        if (code == user.id || backend.users.values.none { it.id == code }) fail(400, "invalid_referer", "کد معرف نامعتبر است")
        user.referrer = code
        return mapOf("success" to true, "info" to "کد معرف ثبت شد", "user" to userOf(user))
    }

    /**
     * The request's state. Until details are sent they may be edited; the registry's record of
     * the user, when there is one, is offered to confirm instead of typing.
     */
    private fun verification(user: UserRecord): IdentityVerificationResponse {
        val profile = profile(user)
        val sent = profile.verification
        val known = registry[user.phone]
        val editable = profile.status == VerificationStatus.Unverified && known == null
        val name = user.firstName.takeIf { it.isNotEmpty() }
        val details = IdentityVerificationResponse.VerificationDetails(
            account = sent?.let { IdentityVerificationResponse.VerificationIdentifier("IR" + it.iban) },
            nationalId = sent?.nationalId,
            phone = sent?.phone ?: user.phone,
            firstName = sent?.firstName ?: name,
            lastName = sent?.lastName ?: user.lastName.takeIf { it.isNotEmpty() },
            pictureUrl = sent?.pictureUri,
            status = profile.status.value,
            message = when (profile.status) {
                VerificationStatus.Verifying -> "مدارک شما در حال بررسی است"
                VerificationStatus.Verified -> "هویت شما تایید شد"
                else -> null
            },
        )
        return IdentityVerificationResponse(
            success = true,
            data = IdentityVerificationResponse.VerificationData(
                details = details,
                flag = IdentityVerificationResponse.Flag(editable),
                // Filled from what the server holds (a request sent before, or the account's name).
                annotations = IdentityVerificationResponse.Annotations(autofilled = sent != null || name != null),
                userInfo = known,
            ),
        )
    }

    /** PUT user/verification: keeps the details while the request may still change. */
    private fun sendVerification(call: Call): IdentityVerificationResponse {
        val user = call.user
        val profile = profile(user)
        if (profile.status != VerificationStatus.Unverified) fail(400, "not_editable", "درخواست قبلی در حال بررسی است")
        val request = call.body(IdentityVerificationRequest::class.java)
        val typed = request.phone.isNotEmpty() || request.iban.isNotEmpty()
        if (request.firstName.isBlank() || request.lastName.isBlank() || !request.nationalId.matches(Regex("\\d{10}"))) {
            fail(400, "invalid_identity", "نام، نام خانوادگی و کد ملی ۱۰ رقمی لازم است")
        }
        if (typed && (!request.phone.matches(Regex("09\\d{9}")) || !validIban(request.iban))) {
            fail(400, "invalid_identity", "شماره موبایل یا شماره شبا نامعتبر است")
        }
        profile.verification = request
        profile.code = null
        return verification(user)
    }

    /** The 24 digits after "IR" of an Iranian IBAN, with its ISO 13616 check (mod 97 gives 1). */
    private fun validIban(digits: String) =
        digits.matches(Regex("\\d{24}")) && BigInteger(digits.substring(2) + "1827" + digits.take(2)).mod(BigInteger.valueOf(97)).toInt() == 1

    private fun sendCode(user: UserRecord) {
        val code = (10000 + random.nextInt(90000)).toString()
        profile(user).code = code
        backend.log("backend: identity verification code for ${profile(user).verification?.phone?.ifEmpty { null } ?: user.phone} is $code")
    }

    private fun guides() {
        val markups = backend.module(MainApi::class.java).markups
        markups["enterInviteId"] = arrayListOf(ApiResponse.FineItem("کد معرف", "کد کاربری کسی که شما را دعوت کرده وارد کنید؛ فقط یک بار ثبت می‌شود."))
        markups["userRolesGuide"] = arrayListOf(ApiResponse.FineItem("سطح کاربری", "با پرداخت و دعوت دوستان سطح شما بالا می‌رود."))
        markups["authenticationGuide"] = arrayListOf(ApiResponse.FineItem("احراز هویت", "اطلاعات هویتی و تصویر خود را بفرستید و کد پیامک‌شده را وارد کنید."))
        markups["identityVerificationPicGuide"] = arrayListOf(ApiResponse.FineItem("تصویر", "تصویری واضح از چهره خود همراه با کارت ملی بگیرید."))
    }
}
