package app.mvp.info

import app.state.BackPressHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow

/**
 * Adds a settings flag, and the names the add-bill screen reads the state by, to the info contract.
 */
interface SettingsPresenter : InfoPresenter {
    fun isSettingEnabled(): StateFlow<Boolean?>

    // The names the add-bill screen reads the same state by.

    /** The screen that saving and deleting report to. */
    fun onAttach(view: BackPressHandler?)

    /** Where the screen sends its save and delete requests. */
    val actionChannel: Channel<InfoAction> get() = getInfoItems()

    /** True once a save went through. */
    val saveResult: StateFlow<Boolean?> get() = isSettingEnabled()

    /** True once a delete went through. */
    val deleteResult: StateFlow<Boolean?> get() = observeInfoState()

    /** [actionChannel] under the call form the passenger form uses. */
    fun actionChannel(): Channel<InfoAction> = getInfoItems()

    /** [deleteResult] under the call form the passenger form uses. */
    fun observeDeleteState(): StateFlow<Boolean?> = observeInfoState()
}
