package app.profile

import app.model.AppSettings
import base.Screen
import no.i0_2
import state.ProfileState

interface ProfileScreen : Screen {
    /**
     * Data may be null, so observers must handle a state without data.
     */
    fun getUiState(): i0_2<ProfileState.Result.Data?>

    fun isRefreshing(): Boolean

    fun getStore(): AppSettings
}
