/*
 * Sign-in part of the backend replacement, a plain stand-in for the SMS sign-in service: each code
 * request makes a fresh five-digit code, keeps it for the phone and prints it to the log (no SMS is
 * sent). A login succeeds only with that code or the user's password, and issues a token that the
 * app sends back as "<tokenType> <accessToken>". A new number becomes a user at its first code
 * login, with the refer id it asked the code with as its referrer.
 */
package backend

import account.User
import api.auth.OtpResponse
import api.common.BaseResponse
import api.common.LoginResponse
import ir.mimelin.android.data.model.api.auth.PreRegisterResponse
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest
import java.security.SecureRandom
import java.util.UUID

class AuthApi(private val backend: Backend) {

    /** The code last sent to each phone; it is used up by a login or a password reset. */
    val codes = mutableMapOf<String, String>()

    /** Numbers an existing user has pre-registered (invited), with that user's refer id. */
    val preRegistered = mutableMapOf<String, String>()

    /** Blocked phones: "permanent", or "verifyLater" (may still sign in with a code). */
    val blocked = mutableMapOf<String, String>()

    /** The refer id a new number asked its code with; it becomes the referrer at registration. */
    private val pendingReferrer = mutableMapOf<String, String>()

    private val random = SecureRandom()

    init {
        backend.route("GET", "auth/preRegistration/checkNumber/{mobile}") { checkNumber(phone(it.path("mobile"))) }
        backend.route("POST", "v2/auth/otp") { requestOtp(phone(it.field("phone")), it.field("referId")) }
        backend.route("POST", "v2/auth/otp/login") { loginWithOtp(phone(it.field("phone")), it.field("otp")) }
        backend.route("POST", "auth/login") { login(phone(it.field("phone")), it.field("password")) }
        backend.route("POST", "v2/auth/otp/setPassword") { setPassword(it.body(SetPasswordRequest::class.java)) }
        backend.route("POST", "auth/logout") { logout(it) }
    }

    private fun phone(value: String?): String =
        value?.takeIf { it.matches(Regex("09\\d{9}")) } ?: fail(400, "invalid_phone", "Enter an 11-digit mobile number")

    private fun checkNumber(phone: String): PreRegisterResponse {
        val state = when {
            phone in backend.users -> "login"
            phone in preRegistered -> "verify"
            else -> "register"
        }
        return PreRegisterResponse(
            success = true,
            data = PreRegisterResponse.Data(state, blocked[phone], phone in preRegistered, preRegistered[phone].orEmpty()),
        )
    }

    private fun requestOtp(phone: String, referId: String?): OtpResponse {
        if (blocked[phone] == "permanent") fail(403, "blocked", "This number is blocked")
        if (!referId.isNullOrEmpty() && phone !in backend.users) {
            if (backend.users.values.none { it.id == referId }) fail(400, "invalid_refer_id", "No user has this refer id")
            pendingReferrer[phone] = referId
        }
        val code = (10000 + random.nextInt(90000)).toString()
        codes[phone] = code
        backend.log("backend: sign-in code for $phone is $code")
        return OtpResponse(success = true, status = true)
    }

    private fun useCode(phone: String, code: String?) {
        if (code.isNullOrEmpty() || codes[phone] != code) fail(400, "invalid_code", "The code is not correct")
        codes.remove(phone)
    }

    private fun loginWithOtp(phone: String, code: String?): LoginResponse {
        if (blocked[phone] == "permanent") fail(403, "blocked", "This number is blocked")
        useCode(phone, code)
        val user = backend.users.getOrPut(phone) {
            UserRecord(phone).apply { referrer = pendingReferrer.remove(phone) ?: preRegistered.remove(phone) }
        }
        return LoginResponse(success = true, data = session(user))
    }

    private fun login(phone: String, password: String?): LoginResponse.Data {
        val user = backend.users[phone]
        if (user?.password == null || user.password != password) fail(400, "wrong_password", "The phone or password is not correct")
        return session(user)
    }

    private fun setPassword(request: SetPasswordRequest): OtpResponse {
        val user = backend.users[phone(request.phone)] ?: fail(404, "no_user", "No user has this number")
        if (request.password.isEmpty()) fail(400, "empty_password", "Enter a password")
        useCode(user.phone, request.otp)
        user.password = request.password
        return OtpResponse(success = true, status = true)
    }

    private fun logout(call: Call): BaseResponse {
        call.user
        backend.tokens.remove(call.request.getHeader("Authorization")!!.substringAfter(' ').trim())
        return BaseResponse(success = true)
    }

    private fun session(user: UserRecord): LoginResponse.Data {
        val token = UUID.randomUUID().toString()
        backend.tokens[token] = user.phone
        return LoginResponse.Data(token, UUID.randomUUID().toString(), "Bearer", user.toUser())
    }

    private fun UserRecord.toUser() = User(
        id = id, firstName = firstName, lastName = lastName, mobile = phone, phoneNumber = phone,
        identifierCode = referrer, inviteCode = IncomeApi.INVITE_LINK, passwordSet = password != null,
    )
}
