package otp

/** Another name for [api.auth.OtpResponse]. */
typealias OtpResponse = api.auth.OtpResponse
