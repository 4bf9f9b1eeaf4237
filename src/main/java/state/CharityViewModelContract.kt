package state

import account.User
import app.ui.state.StateAction
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow

/** What the recurrent payment page needs of the charity view model. */
interface CharityViewModelContract {

    /** The page's requests: retry (reload the user), create, update or deactivate a payment. */
    val actions: Channel<StateAction>

    /** The signed-in user (with the wallet balance); null until loaded. */
    val stores: StateFlow<User?>

    /** True once a change was saved. */
    val loading: StateFlow<Boolean?>

    /** The page the requests report to (loading, errors). */
    fun setBackPressHandler(handler: base.BackPressHandler)
}
