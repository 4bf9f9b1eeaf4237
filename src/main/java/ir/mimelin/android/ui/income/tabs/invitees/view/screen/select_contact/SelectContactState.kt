package ir.mimelin.android.ui.income.tabs.invitees.view.screen.select_contact

import app.ui.selectcontact.BankView
import app.ui.selectcontact.SendState

/**
 * The contact picker: the rows shown ([contacts], filtered by the search), the checked contacts,
 * how many may be checked ([maxCount], the invitations left) and the send button's state.
 */
data class SelectContactState(
    val contacts: List<BankView> = emptyList(),
    val selected: List<BankView.Contact> = emptyList(),
    val maxCount: Int = 0,
    val sendState: SendState = SendState.Counter,
)
