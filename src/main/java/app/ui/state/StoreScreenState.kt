package app.ui.state

import account.User
import no.i0_2

interface StoreScreenState : ScreenState {
    /**
     * Adds the store list and loading flag to the shared ScreenState members.
     */
    val stores: i0_2<User>
    val loading: i0_2<Boolean>
}
