/*
 * A Hilt ViewModel that keeps an InviteWithIdState in a state container and fills it from the user
 * held by DataManager. getIds runs inside execute and copies the user's ids into state through
 * setState. The invite code is read straight from DataManager on each call and never stored in
 * state. loadIds and the inviteCode property only forward to these two methods.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view.screen.invite_with_id

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import bf.InviteWithIdState
import analytics.Logger
import app.datamanager.DataManager
import mp.StateViewModel
import org.orbitmvi.orbit.Container
import sp.execute
import sp.setState
import tp.StateContainers

@HiltViewModel
class InviteWithIdViewModel @Inject constructor(private val dataManager: DataManager)
    : ViewModel(), StateViewModel<InviteWithIdState, Any> {

    override val stateContainer: Container<InviteWithIdState, Any> =
        StateContainers.create<InviteWithIdState, Any>(this, InviteWithIdState())

    fun getIds() {
        execute {
            Logger.log("getIds")
            // With no user or null ids the state is left as it was.
            dataManager.getUser()?.ids?.let {
                setState { state.withIds(it) }
            }
        }
    }

    fun getInviteCode(): String? {
        return dataManager.getUser()?.inviteCode
    }

    /** The screen's names for [getIds] and [getInviteCode]. */
    fun loadIds() = getIds()

    /**
     * Without this name, the property getter would compile to getInviteCode() and clash with the
     * function of the same JVM signature.
     */
    @get:JvmName("inviteCodeValue")
    val inviteCode: String? get() = getInviteCode()
}
