package app.profile.edituser

import api.account.User
import ui.payment.PaymentView

interface UserPhoneView : PaymentView {
    /**
     * Shows the user next to a phone number; either may be null.
     */
    fun showUserWithPhone(user: User?, userPhone: String?)

    /** The user's details were saved. */
    fun onUpdateSuccess()
}
