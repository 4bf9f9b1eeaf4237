/*
 * Screen contract giving profile data as nullable state, a refreshing flag and app settings.
 */
package app.profile

import app.model.AppSettings
import base.Screen
import kotlinx.coroutines.flow.StateFlow
import state.ProfileState

interface ProfileScreen : Screen {
    fun getUiState(): StateFlow<ProfileState.Result.Data?>

    fun isRefreshing(): Boolean

    fun getStore(): AppSettings
}
