package home

import androidx.paging.PagingData
import channel.ChannelItem
import intent.MainIntent
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import model.User
import prefs.Preferences

/** The main screen's shared state: the user, the event channel and the Messages tab's channels. */
interface HomeContract {
    /** True after a reload found that another account is signed in. */
    var refreshing: Boolean

    /** Starts handling the events sent on [getIntentChannel]. */
    fun handleIntent()

    fun getIntentChannel(): Channel<MainIntent>

    fun onRefresh()

    fun getPreferences(): Preferences

    fun getUserState(): StateFlow<User?>

    /** The user flow, filled from the stored user when still empty. */
    fun loadUser(): StateFlow<User?>

    fun getChannelsState(): StateFlow<Flow<PagingData<ChannelItem>>?>
}
