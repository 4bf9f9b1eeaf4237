package base

import app.data.User
import intent.MainIntent
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import markup.ApiResponse
import state.ProfileState

/**
 * What the profile tab reads from the main screen's view model: where to send its events, the
 * profile state, the role guide rows, the user and the store page of the app.
 */
interface Screen {
    /** Takes [events.ProfileEvent]s (and any other [MainIntent]). */
    val events: SendChannel<MainIntent>

    val uiState: Flow<ProfileState.Result.Data?>

    /** The guide rows under their markup key; the profile opens the "userRolesGuide" one. */
    val rolesGuide: Flow<Pair<String, ArrayList<ApiResponse.FineItem>>>

    fun onRolesGuideDismissed()

    /** The app's page in the store, where an update is installed from. */
    val store: StoreLink

    val userInfo: Flow<User?>

    /** True while the profile reloads. */
    val isRefreshing: Boolean?

    /** A link to the app's store page; null when there is none. */
    class StoreLink(val url: String?)
}
