package mvp

import api.user.InviteLimits
import model.DeletedReferIdInvitees
import model.ReferredPersons
import model.RegisteredFriends
import ui.payment.PaymentView

/** The invitee lists screen; each list arrives a page at a time. */
interface SubcategoriesMvpView : PaymentView {
    fun showReferredPersons(referredPersons: List<ReferredPersons.ReferredPerson>)
    fun showDeletedInvitees(response: ArrayList<DeletedReferIdInvitees.Invitee>)
    fun showRegisteredFriends(response: ArrayList<RegisteredFriends.RegisteredFriend>)
    fun showInvitedFriends(response: ArrayList<InviteLimits.InviteLimit>)
}
