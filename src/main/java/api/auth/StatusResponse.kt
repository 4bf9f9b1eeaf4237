package api.auth

/** Another name for [api.auth.OtpResponse]. */
typealias StatusResponse = api.auth.OtpResponse
