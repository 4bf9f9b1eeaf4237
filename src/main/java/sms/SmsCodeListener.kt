package sms

/** Receives the one-time code read from an incoming sign-in SMS. */
interface SmsCodeListener {
    fun onCodeReceived(code: String)
}
