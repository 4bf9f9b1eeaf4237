package ir.mimelin.android.ui.income.tabs.invitees.view.screen.select_contact

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import api.ApiResult
import api.safeApiCall
import api.user.InviteSendRequest
import app.datamanager.DataManager
import app.inquiry.PhoneContactsLoader
import app.ui.selectcontact.BankView
import app.ui.selectcontact.SelectContactEvent
import app.ui.selectcontact.SendState
import dagger.hilt.android.lifecycle.HiltViewModel
import ir.mimelin.android.R
import javax.inject.Inject
import mp.StateViewModel
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.blockingIntent
import sp.execute
import sp.setState
import tp.StateContainers

/**
 * Picks phone-book contacts to pre-register (N6): loads the phone book and the invitations left,
 * filters by name or number, keeps the checked ones within the limit, and sends them
 * (POST user/preregisterFriends), reporting each number's outcome as a [SelectContactEvent.ShowResult].
 */
@HiltViewModel
class SelectContactViewModel @Inject constructor(private val dataManager: DataManager) :
    ViewModel(), StateViewModel<SelectContactState, SelectContactEvent> {

    override val stateContainer: Container<SelectContactState, SelectContactEvent> =
        StateContainers.create(this, SelectContactState(contacts = List(PLACEHOLDER_ROWS) { BankView.Placeholder }))

    private var allContacts: List<BankView.Contact> = emptyList()
    private var query = ""
    private var started = false

    /** Loads the phone book and the limit once; later calls (recompositions) do nothing. */
    fun initContacts(context: Context) {
        if (started) return
        started = true
        PhoneContactsLoader.getInstance().load { phoneContacts ->
            allContacts = phoneContacts.mapIndexed { index, contact ->
                BankView.Contact(
                    name = PhoneContactsLoader.formatName(contact.firstName, contact.lastName),
                    subtitle = contact.phones.first(),
                    phoneNumber = contact.phones.first(),
                    color = CHIP_COLORS[index % CHIP_COLORS.size],
                    photo = null,
                    enabled = true,
                )
            }
            refresh()
        }
        execute {
            val result = safeApiCall { dataManager.getPreregisterFriends() }
            val limits = (result as? ApiResult.Success)?.data?.limits
            if (limits != null) setState { state.copy(maxCount = (limits.limit - limits.used).coerceAtLeast(0)) }
        }
    }

    fun onSearchTextChanged(text: String) {
        query = text.trim()
        refresh()
    }

    fun onSelectionChanged() = refresh()

    fun onChipRemoved() = refresh()

    fun onSelectionLimitReached() {
        execute { postSideEffect(SelectContactEvent.ShowError(str = R.string.contact_selection_limit)) }
    }

    /** Pre-registers the checked numbers under the refer id [giftCardId]. */
    fun onSend(sendSms: Boolean, giftCardId: String) {
        val chosen = allContacts.filter { it.checked }
        if (chosen.isEmpty()) return
        execute {
            setState { state.copy(sendState = SendState.Loading) }
            val request = InviteSendRequest(sendSms, chosen.map { it.phoneNumber }, giftCardId.ifEmpty { null })
            val result = safeApiCall { dataManager.submitPreregisterFriends(request) }
            setState { state.copy(sendState = SendState.Counter) }
            val answer = (result as? ApiResult.Success)?.data
            if (answer == null || !answer.isSuccess) {
                postSideEffect(SelectContactEvent.ShowError(message = answer?.info ?: (result as? ApiResult.Error)?.message))
                return@execute
            }
            val outcome = answer.data.orEmpty().associateBy { it.phone }
            postSideEffect(SelectContactEvent.ShowResult(chosen.map {
                BankView.Item(it.name, it.phoneNumber, outcome[it.phoneNumber]?.error.isNullOrEmpty())
            }))
        }
    }

    /**
     * Shows the contacts matching the search and recounts the checked ones before returning, so the
     * limit check of the next tap, however quick, counts this one.
     */
    private fun refresh() {
        val shown = if (query.isEmpty()) allContacts else allContacts.filter {
            it.name.contains(query, ignoreCase = true) || it.phoneNumber.contains(query)
        }
        blockingIntent { setState { state.copy(contacts = shown, selected = allContacts.filter { it.checked }) } }
    }

    private companion object {
        const val PLACEHOLDER_ROWS = 6
        val CHIP_COLORS = listOf(Color(0xFF5C6BC0), Color(0xFF26A69A), Color(0xFFEF5350), Color(0xFFFFA726))
    }
}
