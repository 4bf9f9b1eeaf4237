package app.mvp.info

import app.state.BackPressHandler
import mo.f_2
import no.i0_2

/**
 * Adds a settings flag, and the names the add-bill screen reads the state by, to the info contract.
 */
interface SettingsPresenter : InfoPresenter {
    fun isSettingEnabled(): i0_2<Boolean?>

    // The names the add-bill screen reads the same state by.

    /** The screen that saving and deleting report to. */
    fun onAttach(view: BackPressHandler?)

    /** Where the screen sends its save and delete requests. */
    val actionChannel: f_2<InfoAction> get() = getInfoItems()

    /** True once a save went through. */
    val saveResult: i0_2<Boolean?> get() = isSettingEnabled()

    /** True once a delete went through. */
    val deleteResult: i0_2<Boolean?> get() = observeInfoState()

    /** [actionChannel] under the call form the passenger form uses. */
    fun actionChannel(): f_2<InfoAction> = getInfoItems()

    /** [deleteResult] under the call form the passenger form uses. */
    fun observeDeleteState(): i0_2<Boolean?> = observeInfoState()
}
