package app.mvp.info

import no.i0_2

/**
 * Adds only a settings flag on top of the info contract.
 */
interface SettingsPresenter : InfoPresenter {
    fun isSettingEnabled(): i0_2<Boolean>
}
