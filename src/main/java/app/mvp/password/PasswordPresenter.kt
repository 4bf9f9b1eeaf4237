/*
 * Payment presenter contract for password screens: changing and setting a password, loading the
 * user's phone and verifying a phone number.
 */
package app.mvp.password

import app.mvp.base.PaymentPresenter
import app.phone.PhoneSelectionListener
import ir.mimelin.android.ui.auth.password.set.SetPasswordRequest

interface PasswordPresenter<V : PhoneSelectionListener> : PaymentPresenter<V> {
    fun changePassword(currentPass: String, newPass: String)
    fun loadUserInfo()
    fun setPassword(setPasswordRequest: SetPasswordRequest)
    fun verifyPhoneNumber(phoneNumber: String)
}
