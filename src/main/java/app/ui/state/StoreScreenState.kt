/*
 * Store screen contract that exposes a User value and a loading flag as state.
 */
package app.ui.state

import account.User
import kotlinx.coroutines.flow.StateFlow

interface StoreScreenState : ScreenState {
    val stores: StateFlow<User>
    val loading: StateFlow<Boolean>
}
