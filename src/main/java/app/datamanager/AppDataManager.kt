/*
 * Gathers API, database and preference access behind one DataManager by delegating each interface
 * to the passed-in helper, and adds login-state handling on top. Logging out goes through
 * updateUserInfo, which notifies SessionManager, stores the mode and tokens, then runs
 * logoutListener.
 */
package app.datamanager

import android.content.Context

import analytics.LoggedInMode
import analytics.SessionManager

import gc.DbHelper

import sd.UsedNumbers

import api.ApiService

import app.preferences.PreferenceHelper

class AppDataManager(
    private val mContext: Context,
    private val mPreferencesHelper: PreferenceHelper,
    private val mApiHelper: ApiService,
    private val mDbHelper: DbHelper,
) : ApiService by mApiHelper,
    DbHelper by mDbHelper,
    PreferenceHelper by mPreferencesHelper,
    DataManager {
    // Invoked every time the stored login state changes
    override var logoutListener: () -> Unit =
        { }

    override fun getLoggedInGuest(): Boolean =
        getLoggedInMode() == LoggedInMode.LOGGED_IN_MODE_GUEST.type

    override fun getLoggedInServer(): Boolean =
        getLoggedInMode() == LoggedInMode.LOGGED_IN_MODE_SERVER.type

    /**
     * The listener runs inside updateUserInfo before phone, user and used numbers are reset, so at
     * that moment it still sees their old values.
     */
    override fun setUserAsLoggedOut() {
        updateUserInfo(LoggedInMode.LOGGED_IN_MODE_LOGGED_OUT, "", "", "")
        setTokenType("")
        setUserPhone("")
        setUser(null)
        setUsedNumbers(UsedNumbers())
    }

    override fun updateUserInfo(
        loggedInMode: LoggedInMode,
        accessToken: String,
        refreshToken: String,
        tokenType: String,
    ) {
        SessionManager.onLoginModeChanged()
        setCurrentUserLoggedInMode(loggedInMode)
        setAccessToken(accessToken)
        setRefreshToken(refreshToken)
        setTokenType(tokenType)
        // Called last so listeners read the new mode and tokens; it fires on any update, login
        // included, not only logout.
        logoutListener()
    }

    companion object {

        private const val TAG = "AppDataManager"
    }

}
