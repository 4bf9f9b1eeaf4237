/*
 * Keeps session, settings, flags and recent choices in one private SharedPreferences file whose
 * name is given at construction, and implements PreferenceHelper over it. Plain values such as
 * tokens, phone and flags are stored as they are, while objects become JSON through the injected
 * Gson. Settings, used numbers, user and selected airports are also passed through
 * CommonUtil.encode on write and CommonUtil.decode on read, so each getter must mirror its
 * setter's format. Read-modify-write methods such as saveSelectedAirport, addRecentNumber and
 * saveInAppMessages load the stored value through the matching getter, change it and write it back
 * with apply().
 */
package app.preferences

import android.content.Context
import analytics.CommonUtil
import analytics.LoggedInMode
import analytics.Logger
import app.model.AppSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ir.mimelin.android.Base
import ir.mimelin.android.data.model.api.flight.Airport
import ir.mimelin.android.data.preferences.model.SavedDestinationCard
import profile.ProfileApi
import messaging.InAppMessagingApi.InAppMessagingData
import account.ContactInfo
import account.User
import account.UsedNumbers
import saved.DialogData
import saved.SelectedAirport

/**
 * The context is only used to open the preferences file when sharedPreferences is initialized, and
 * it is not kept as a field.
 */
class AppPreferenceHelper(
    context: Context,
    private val prefFileName: String,
    private val gson: Gson
) : PreferenceHelper {
    /**
     * The non-null default makes the !! hold, so this returns "" when no token is stored,
     * including after saveAccessToken(null) removes the key.
     */
    fun getAccessToken(): String = sharedPreferences.getString(accessTokenKey, "")!!

    fun getTokenType(): String = sharedPreferences.getString(tokenTypeKey, "")!!

    /**
     * Only getDeviceUid calls this, to persist an id it has just generated.
     */
    fun saveDeviceUid(deviceUID: String) = sharedPreferences.edit().putString(deviceUidKey, deviceUID).apply()

    override fun getLoggedInMode(): Int {
        // A user who has never been set a mode reads as logged out.
        return sharedPreferences.getInt(loggedInModeKey, LoggedInMode.LOGGED_IN_MODE_LOGGED_OUT.type)
    }

    override fun setLoggedInMode(mode: LoggedInMode) {
        (Base.app as Base).setRegistered(false)
        sharedPreferences.edit().putInt(loggedInModeKey, mode.type).apply()
    }

    override fun saveAccessToken(accessToken: String?) {
        // With a null token, putString removes the key, so later reads fall back to "".
        sharedPreferences.edit().putString(accessTokenKey, accessToken).apply()
    }

    override fun saveRefreshToken(refreshToken: String) {
        sharedPreferences.edit().putString(refreshTokenKey, refreshToken).apply()
    }

    override fun saveTokenType(tokenType: String) {
        sharedPreferences.edit().putString(tokenTypeKey, tokenType).apply()
    }

    /**
     * Joins type and token with one space, so a type "Bearer" and token "abc" give "Bearer abc";
     * with neither stored the result is " ".
     */
    override fun getAuthorizationHeader(): String = "${getTokenType()} ${getAccessToken()}"

    override fun getDeviceUid(): String? {
        var deviceUID = sharedPreferences.getString(deviceUidKey, "")
        // The id is created lazily: the first call finds no value, generates one and saves it, and
        // apply() updates the in-memory copy at once, so later calls return that same id.
        if (deviceUID.isNullOrEmpty()) {
            deviceUID = CommonUtil.generateUniqueId()
            saveDeviceUid(deviceUID)
        }
        return deviceUID
    }

    override fun getSetting(): AppSettings {
        val jsonSetting = sharedPreferences.getString(settingKey, "")
        // Only a missing key (the "" default) yields default settings; a stored value that fails
        // to decode or parse throws out of this method.
        return if (jsonSetting == "") {
            AppSettings()
        } else
            CommonUtil.decode(jsonSetting!!).run {
                gson.fromJson(
                    this,
                    AppSettings::class.java
                )
            }
    }

    override fun saveSetting(setting: AppSettings) {
        val jsonSetting = gson.toJson(setting)
        // The encoded form is what getSetting decodes, so the two must change together.
        sharedPreferences.edit().putString(settingKey, CommonUtil.encode(jsonSetting)).apply()
    }

    override fun getPhone(): String = sharedPreferences.getString(phoneKey, "")!!

    override fun savePhone(phone: String) {
        sharedPreferences.edit().putString(phoneKey, phone).apply()
    }

    override fun getNotificationId(): String? =
        sharedPreferences.getString(notificationIdKey, null)

    override fun saveNotificationId(id: String) {
        sharedPreferences.edit().putString(notificationIdKey, id).apply()
    }

    override fun isFcmTokenSent(): Boolean {
        // This flag's key is a literal here rather than a companion constant.
        return sharedPreferences.getBoolean("PREF_IS_SENT_FCM_TOKEN", false)
    }

    override fun setFcmTokenSent(isSentNotificationToken: Boolean) {
        sharedPreferences.edit().putBoolean("PREF_IS_SENT_FCM_TOKEN", isSentNotificationToken).apply()
    }

    override fun isOnboardingShown(): Boolean {
        return sharedPreferences.getBoolean(onboardingShownKey, false)
    }

    override fun setOnboardingShown(isShow: Boolean) {
        sharedPreferences.edit().putBoolean(onboardingShownKey, isShow).apply()
    }

    /**
     * Builds a new list on each call; a missing value or any decode or parse failure gives an
     * empty list, so callers never receive null.
     */
    override fun getSelectedAirports() = let {
        val list = sharedPreferences.getString(lastAirportKey, "").let {
            Logger.log("AppPreferenceHelper , selected last airport.data is:  $it")
            when {
                !it.isNullOrEmpty() -> {
                    try {
                        Logger.log("AppPreferenceHelper , selected last airport converting to array list.")
                        // The TypeToken keeps the element type, which is otherwise erased for
                        // ArrayList, so Gson builds SelectedAirport objects.
                        gson.fromJson<ArrayList<SelectedAirport>>(CommonUtil.decode(it), SelectedAirportListType().type)
                    } catch (e: Exception) {
                        Logger.log("AppPreferenceHelper , selected last airport failed to converting to array list.")
                        e.printStackTrace()
                        ArrayList<SelectedAirport>()
                    }
                }
                else -> {
                    Logger.log("AppPreferenceHelper , selected last airport is empty. $it")
                    ArrayList<SelectedAirport>()
                }
            }
        }
        // most recently selected first
        list.sortWith(compareByDescending { it.time })
        list
    }

    override fun saveSelectedAirport(airport: Airport) {
        var isAirportFound = false
        var selectedAirports = getSelectedAirports()
        // Entries match by airport equality; a match only gets its time refreshed in place, and
        // the newest-first order is restored by the next getSelectedAirports.
        selectedAirports.filter { v -> v.airport == airport }.forEach { t ->
            isAirportFound = true
            Logger.log("AppPreferenceHelper , the airport found. updating time.")
            t.time = System.currentTimeMillis()
        }
        // Example: stored [C, B, A] with A oldest; saving D removes A and appends D, writing [C,
        // B, D], which the next read returns as [D, C, B], so at most 3 are kept.
        if (!isAirportFound) {
            // the list is sorted newest first, so the last entry is the oldest
            if (selectedAirports.size >= 3) {
                Logger.log("AppPreferenceHelper , max size of selected airports reached.")
                selectedAirports.removeAt(selectedAirports.lastIndex)
            }
            Logger.log("AppPreferenceHelper , the airport not found. adding it.")
            selectedAirports.add(SelectedAirport(System.currentTimeMillis(), airport))
        }
        // The list is written back even when only a time changed, in the same encoded form
        // getSelectedAirports decodes.
        sharedPreferences.edit()
            .putString(
                lastAirportKey,
                CommonUtil.encode(gson.toJson(selectedAirports))
            ).apply()
    }

    /**
     * Appends without checking for an existing identifier, and stores plain JSON without
     * CommonUtil.encode, the format getSavedDestinationCards parses; any exception is printed and
     * the card is not saved.
     */
    override fun saveDestinationCard(transactionIdentifier: String, destinationCardNumber: String) {
        try {
            val destCardsList = getSavedDestinationCards()
            destCardsList.add(SavedDestinationCard(transactionIdentifier, destinationCardNumber))
            val type = SavedDestinationCardsListType().type
            val list = gson.toJson(destCardsList, type)
            sharedPreferences.edit().putString(savedDestinationCardsKey, list).apply()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getSavedDestinationCards(): ArrayList<SavedDestinationCard> {
        // Both token classes describe ArrayList<SavedDestinationCard>, so the list written with
        // one reads back with the other.
        val type = SavedDestinationCardsTypeToken().type
        val cachedList = sharedPreferences.getString(savedDestinationCardsKey, "")
        // A missing value and an unparseable one both come back as a new empty list.
        return if (cachedList.isNullOrEmpty()) {
            ArrayList<SavedDestinationCard>()
        } else {
            try {
                return gson.fromJson<ArrayList<SavedDestinationCard>>(
                    cachedList,
                    type
                )
            } catch (e: Exception) {
                ArrayList<SavedDestinationCard>()
            }
        }
    }

    override fun getDialogData(type: String): DialogData? {
        // Only the three dialog types have a storage key; any other type maps to null.
        val key = when (type) {
            "bill" -> {
                "PREF_SAVE_INFO_DIALOG"
            }
            "mobileInternetPackage" -> {
                "PREF_SAVE_INTERNET_DIALOG"
            }
            "topUp" -> {
                "PREF_SAVE_TOPUP_DIALOG"
            }
            else -> null
        }
        // For an unknown type or a known type with nothing stored, this returns DialogData("",
        // true) rather than null.
        return if (key != null) {
            sharedPreferences.getString(key, null)?.let {
                return@let gson.fromJson(it, DialogData::class.java)
            } ?: DialogData("", true)
        } else {
            DialogData("", true)
        }
    }

    override fun saveDialogData(data: DialogData) {
        // Uses the same three type names and keys as getDialogData; data with any other type is
        // not stored.
        when (data.type) {
            "bill"
            -> {
                sharedPreferences.edit()
                    .putString("PREF_SAVE_INFO_DIALOG", gson.toJson(data, DialogData::class.java))
                    .apply()
            }
            "mobileInternetPackage" -> {
                sharedPreferences.edit()
                    .putString(
                        "PREF_SAVE_INTERNET_DIALOG",
                        gson.toJson(data, DialogData::class.java)
                    )
                    .apply()
            }
            "topUp"
            -> sharedPreferences.edit()
                .putString("PREF_SAVE_TOPUP_DIALOG", gson.toJson(data, DialogData::class.java))
                .apply()
        }
    }

    override fun getUsedNumbers(): UsedNumbers {
        val jsonUsedNumbers = sharedPreferences.getString(recentlyNumbersKey, "")
        // Missing data gives an empty UsedNumbers; stored data is decoded and then parsed, and
        // parse errors propagate.
        return if (jsonUsedNumbers == "" || jsonUsedNumbers.isNullOrEmpty()) {
            UsedNumbers()
        } else
            gson.fromJson(
                CommonUtil.decode(jsonUsedNumbers),
                UsedNumbers::class.java
            )
    }

    override fun saveUsedNumbers(usedNumbers: UsedNumbers) {
        val jsonUsedNumbers = gson.toJson(usedNumbers)
        // Encoded like getUsedNumbers expects, so addRecentNumber and removeRecentNumber can read
        // their own writes.
        sharedPreferences.edit().putString(recentlyNumbersKey, CommonUtil.encode(jsonUsedNumbers)).apply()
    }

    override suspend fun getInAppMessages(): InAppMessagingData? {
        // Stored as plain JSON; null means nothing has been saved yet.
        val jsonInAppMessages = sharedPreferences.getString(inAppMessagesKey, null)
        return if (jsonInAppMessages != null) {
            gson.fromJson(jsonInAppMessages, InAppMessagingData::class.java)
        } else {
            null
        }
    }

    override suspend fun updateInAppMessage(
        id: String,
        showLater: Boolean,
        neverShow: Boolean,
        timestamp: Long
    ) {
        val inAppMessagingData = getInAppMessages()
        // Only the first message with the given id is changed; an unknown id still rewrites the
        // stored data unchanged, and nothing is written when no data is stored.
        inAppMessagingData?.messages?.firstOrNull { it.getId() == id }?.let {
            it.showLater = showLater
            it.neverShow = neverShow
            it.timestamp = timestamp
        }
        if (inAppMessagingData != null) {
            sharedPreferences.edit().putString(inAppMessagesKey, gson.toJson(inAppMessagingData, InAppMessagingData::class.java)).apply()
        }
    }

    override suspend fun saveInAppMessages(inAppMessagingData: InAppMessagingData) {
        // The incoming data replaces what is stored, but each message already stored whose id is
        // also incoming passes its showLater, neverShow and timestamp on, so a refreshed set keeps
        // those choices while messages absent from it are dropped.
        val savedInAppMessagingData = getInAppMessages()
        if (savedInAppMessagingData != null) {
            savedInAppMessagingData.messages?.forEach { el ->
                val inAppMessage = inAppMessagingData.messages?.firstOrNull { it.getId() == el.getId() }
                if (inAppMessage != null) {
                    inAppMessage.showLater = el.showLater
                    inAppMessage.neverShow = el.neverShow
                    inAppMessage.timestamp = el.timestamp
                }
            }
        }
        sharedPreferences.edit().putString(inAppMessagesKey, gson.toJson(inAppMessagingData, InAppMessagingData::class.java)).apply()
    }

    override fun getUser(): User? {
        val cachedUser = sharedPreferences.getString(userInfoKey, "")
        if (cachedUser.isNullOrEmpty()) {
            return null
        } else {
            // Empty or missing means no user; otherwise the value is decoded and parsed the way
            // saveUser wrote it.
            return gson.fromJson(CommonUtil.decode(cachedUser), User::class.java)
        }
    }

    override fun saveUser(user: User?) {
        // A null user is stored as "", which getUser reads back as null.
        val jsonUserInfo = if (user != null) {
            gson.toJson(user)
                .let {
                    CommonUtil.encode(it)
                } ?: ""
        } else ""
        sharedPreferences.edit().putString(userInfoKey, jsonUserInfo).apply()
    }

    /**
     * A number is added only if its phone differs from the saved phone, from every contact of the
     * stored user and from every recent number.
     */
    override fun addRecentNumber(number: ContactInfo) {
        val recentNumbers = getUsedNumbers()
        val user = getUser()
        var numberInList = getPhone() == number.phone
        val numbers = user?.contacts
        if (numbers != null) {
            for (contact in numbers)
                if (number.phone == contact.phone)
                    numberInList = true
        }
        for (num in recentNumbers.numbers)
            if (number.phone == num.phone)
                numberInList = true
        if (!numberInList) {
            // With exactly 10 entries, index 0 (the oldest) is removed before appending, so the size
            // stays 10.
            if (recentNumbers.numbers.size == 10) {
                recentNumbers.numbers.removeAt(0)
            }
            recentNumbers.numbers.add(number)
            saveUsedNumbers(recentNumbers)
        }
    }

    override fun removeRecentNumber(number: ContactInfo): Boolean {
        val recentNumbers = getUsedNumbers()
        var posToRemove = -1
        // The scan keeps the last matching index, so one entry is removed per call; true means it
        // was removed and the list saved.
        recentNumbers.numbers.forEachIndexed { index, it ->
            if (it.phone == number.phone)
                posToRemove = index
        }

        if (posToRemove != -1) {
            recentNumbers.numbers.removeAt(posToRemove)
            saveUsedNumbers(recentNumbers)
            return true
        }
        return false
    }

    /**
     * Read as plain JSON from generalProfitsKey; absent means null.
     */
    override val generalProfits: ProfileApi.ProfileData.GeneralProfits? get() {
        return when (val jsonInAppMessages = sharedPreferences.getString(generalProfitsKey, null)) {
            null -> null
            else -> gson.fromJson(jsonInAppMessages, ProfileApi.ProfileData.GeneralProfits::class.java)
        }
    }

    override fun saveGeneralProfits(generalProfits: ProfileApi.ProfileData.GeneralProfits) {
        // Written without CommonUtil.encode, matching how generalProfits parses it.
        sharedPreferences.edit().putString(generalProfitsKey, gson.toJson(generalProfits, ProfileApi.ProfileData.GeneralProfits::class.java)).apply()
    }

    override fun isLearnIncomeSeen(): Boolean {
        return sharedPreferences.getBoolean(learnIncomeSeenKey, false)
    }

    /**
     * Only ever sets true; nothing in this class resets the flag.
     */
    override fun setLearnIncomeSeen() {
        sharedPreferences.edit().putBoolean(learnIncomeSeenKey, true).apply()
    }

    override fun clearFlightData() {
        // Removes only the airports key, so getSelectedAirports then returns an empty list.
        sharedPreferences.edit().remove(lastAirportKey).apply()
    }

    /**
     * These TypeToken subclasses capture the generic list types at runtime for Gson.
     */
    class SavedDestinationCardsListType : TypeToken<ArrayList<SavedDestinationCard>>() {}

    class SavedDestinationCardsTypeToken : TypeToken<ArrayList<SavedDestinationCard>>() {}

    class SelectedAirportListType : TypeToken<ArrayList<SelectedAirport>>() {}

    /**
     * MODE_PRIVATE keeps the file to this app.
     */
    private val sharedPreferences =
        context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)

    /**
     * The key strings are part of the stored data: renaming one leaves values saved under the old
     * name unreadable.
     */
    companion object {
        const val userSetPassModeKey: String = "PREF_KEY_USER_SET_PASS_MODE"
        const val loggedInModeKey: String = "PREF_KEY_USER_LOGGED_IN_MODE"
        const val userInfoKey: String = "PREF_KEY_USER_INFO"
        const val userBillInfoKey: String = "PREF_KEY_USER_BILL_INFO"
        const val phoneKey: String = "PREF_KEY_USER_PHONE"
        const val userBillKey = "PREF_KEY_USER_BILL"
        const val recentlyNumbersKey = "PREF_KEY_USER_RECENTLY_NUMBERS"
        const val settingKey: String = "PREF_KEY_SETTING"
        const val deviceUidKey = "PREF_UNIQUE_ID"
        const val notificationIdKey = "PREF_NOTIFICATION_ID"
        const val accessTokenKey = "PREF_KEY_ACCESS_TOKEN"
        const val refreshTokenKey = "PREF_KEY_REFRESH_TOKEN"
        const val tokenTypeKey = "PREF_KEY_TOKEN_TYPE"
        const val lastAirportKey = "PREF_KEY_LAST_AIRPORT"
        const val savedDestinationCardsKey = "PREF_SAVED_DESTINATION_CARDS"
        const val versionCodeKey = "PREF_VERSION_CODE"
        const val onboardingShownKey = "PREF_SHOW_ONBOARDING"
        const val generalProfitsKey = "PREF_GENERAL_PROFITS"
        const val inAppMessagesKey = "PREF_IN_APP_MESSAGES"
        const val learnIncomeSeenKey = "PREF_LEARN_INCOME_SEEN"
    }
}
