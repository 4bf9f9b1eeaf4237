/*
 * Declares the storage contract the app uses for tokens, settings, flags and recent choices, and
 * AppPreferenceHelper implements every member over SharedPreferences. The in-app messaging members
 * are suspend functions and must be called from a coroutine, while the rest are plain calls.
 * authorizationHeader has a default getter that delegates to getAuthorizationHeader, so
 * implementations only supply the method.
 */
package app.preferences

import analytics.LoggedInMode
import app.model.AppSettings
import ir.mimelin.android.data.model.api.flight.Airport
import ir.mimelin.android.data.preferences.model.SavedDestinationCard
import profile.ProfileApi
import messaging.InAppMessagingApi.InAppMessagingData
import account.ContactInfo
import account.User
import account.UsedNumbers
import saved.DialogData
import saved.SelectedAirport

interface PreferenceHelper {

    /**
     * Returns the stored mode's int type, not a LoggedInMode, so callers compare it with a mode's
     * type.
     */
    fun getLoggedInMode(): Int

    fun saveAccessToken(accessToken: String?)

    fun saveRefreshToken(refreshToken: String)

    fun saveTokenType(tokenType: String)

    /**
     * Without the JvmName on the property below, its getter would also compile to
     * getAuthorizationHeader() and clash with this method.
     */
    fun getAuthorizationHeader(): String

    /** Property form of [getAuthorizationHeader], as ApiHelperImpl reads it. */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("authorizationHeaderValue")
    val authorizationHeader: String
        get() = getAuthorizationHeader()

    /**
     * AppPreferenceHelper generates and saves an id on the first call and returns that one
     * afterwards.
     */
    fun getDeviceUid(): String?

    fun getSetting(): AppSettings

    fun saveSetting(setting: AppSettings)

    fun savePhone(phone: String)

    fun getPhone(): String

    fun getNotificationId(): String?

    fun saveNotificationId(id: String)

    fun isFcmTokenSent(): Boolean

    fun setFcmTokenSent(isSentNotificationToken: Boolean)

    fun isOnboardingShown(): Boolean

    fun setOnboardingShown(isShow: Boolean)

    /**
     * The implementation returns the list newest first and never null.
     */
    fun getSelectedAirports(): ArrayList<SelectedAirport>

    fun saveSelectedAirport(airport: Airport)

    fun saveDestinationCard(transactionIdentifier: String, destinationCardNumber: String)

    fun getSavedDestinationCards(): ArrayList<SavedDestinationCard>

    /**
     * Nullable here, but the implementation returns a default DialogData instead of null.
     */
    fun getDialogData(type: String): DialogData?

    fun saveDialogData(data: DialogData)

    fun getUsedNumbers(): UsedNumbers

    fun saveUsedNumbers(usedNumbers: UsedNumbers)

    suspend fun getInAppMessages(): InAppMessagingData?

    suspend fun updateInAppMessage(id: String, showLater: Boolean, neverShow: Boolean, timestamp: Long)

    suspend fun saveInAppMessages(inAppMessagingData: InAppMessagingData)

    fun getUser(): User?

    fun saveUser(user: User?)

    fun setLoggedInMode(mode: LoggedInMode)

    fun addRecentNumber(number: ContactInfo)

    /**
     * True only when an entry with the same phone was removed.
     */
    fun removeRecentNumber(number: ContactInfo): Boolean

    /**
     * The stored general profits. A property, since ApiService's getGeneralProfits fetches them.
     */
    val generalProfits: ProfileApi.ProfileData.GeneralProfits?

    fun saveGeneralProfits(generalProfits: ProfileApi.ProfileData.GeneralProfits)

    fun isLearnIncomeSeen(): Boolean

    /**
     * Takes no value, so it can only mark the flag as seen.
     */
    fun setLearnIncomeSeen()

    /** Forgets the flight search choices kept on the device (the selected airports). */
    fun clearFlightData()
}
