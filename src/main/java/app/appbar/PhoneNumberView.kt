/*
 * View contract whose default setters both write the given number into phoneView.
 */
package app.appbar

import android.widget.TextView

interface PhoneNumberView : oq.a_2 {
    val phoneView: TextView

    fun showPhoneNumber(phoneNumber: String) {
        phoneView.text = phoneNumber
    }

    fun setPhoneNumber(phoneNumber: String) = showPhoneNumber(phoneNumber)
}
