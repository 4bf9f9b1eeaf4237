/*
 * A PaymentView contract that adds one callback, handed a list of invitees.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import ui.payment.PaymentView
import api.user.InviteeResponse

interface InviteesView : PaymentView {
    fun showInvitees(ids: ArrayList<InviteeResponse.Invitee>)
}
