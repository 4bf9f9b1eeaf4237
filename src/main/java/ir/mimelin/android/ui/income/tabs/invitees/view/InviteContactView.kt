package ir.mimelin.android.ui.income.tabs.invitees.view

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import api.user.ContactResultModel.ContactResultItem
import api.user.InviteLimits.InviteLimitsResponse
import ui.payment.PaymentView

/** The phone-book invitation screen (ContactActivity). */
interface InviteContactView : PaymentView {
    /** How many more friends may be invited, and those already pre-registered. */
    fun onInviteLimitsReceived(response: InviteLimitsResponse)

    /** The numbers that were pre-registered and those that were not. */
    fun onInvitesSent(
        responseSuccessful: ArrayList<ContactResultItem>,
        responseUnsuccessful: ArrayList<ContactResultItem>,
    )

    /** [number] invitations were used up. */
    fun onInvitesUsed(number: Int)

    /** Focuses [view] and opens the keyboard for it. */
    fun showKeyboard(view: View) {
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
