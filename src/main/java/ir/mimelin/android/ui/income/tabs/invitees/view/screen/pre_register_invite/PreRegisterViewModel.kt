/*
 * A Hilt ViewModel whose init starts two independent coroutines that fill a PreRegisterState
 * container. One waits, then copies the user's ids into state as contacts. The other fetches
 * preregistered friends through safeApiCall and stores the invite limits. Each writes through
 * execute and setState, and the invite code is read from DataManager without touching state.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view.screen.pre_register_invite

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.viewModelScope
import invite.preregister.PreRegisterState
import app.datamanager.DataManager
import ko.delay
import ko.launch
import mp.StateViewModel
import org.orbitmvi.orbit.Container
import sp.execute
import sp.setState
import tp.StateContainers
import api.ApiResult
import api.safeApiCall

@HiltViewModel
class PreRegisterViewModel @Inject constructor(private val dataManager: DataManager)
    : ViewModel(), StateViewModel<PreRegisterState, Any> {

    init {
        viewModelScope.launch {
            // Short pause before the user's ids are put into the state
            delay(500)
            dataManager.getUser()?.ids?.let { contacts ->
                execute {
                    setState { state.copy(contacts = contacts) }
                }
            }
        }
        // Not held back by the delay above, so either update may land first, and each copies only
        // its own fields.
        getPreregisteredContacts()
    }

    override val stateContainer: Container<PreRegisterState, Any> =
        StateContainers.create<PreRegisterState, Any>(this, PreRegisterState())

    fun getPreregisteredContacts() {
        viewModelScope.launch {
            val result = safeApiCall(onError = null) { dataManager.getPreregisterFriends() }
            // Failed calls change nothing here, and onError is null, so no error callback is
            // passed for them.
            if (result is ApiResult.Success) {
                result.response?.limits?.let { limits ->
                    execute {
                        setState {
                            // Remaining invites are the limit minus those already used
                            state.copy(
                                remaining = limits.limit.minus(limits.used),
                                total = limits.total
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Read from DataManager on every call, so it reflects the current user rather than any stored
     * state.
     */
    fun getInviteCode(): String? {
        return dataManager.getUser()?.inviteCode
    }
}
