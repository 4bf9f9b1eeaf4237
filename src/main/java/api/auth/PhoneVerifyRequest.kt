package api.auth

/** Asks for a verification code for [phoneNumber]; [build] gives the form fields. */
data class PhoneVerifyRequest(val phoneNumber: String) {
    fun build(): Map<String, String> = mapOf("phone" to phoneNumber)
}
