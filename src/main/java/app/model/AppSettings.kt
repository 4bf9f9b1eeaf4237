/*
 * Holds app-wide flags and counters as a Serializable object for Gson. Each field is read and
 * written under its @SerializedName key, so stored or sent data depends on the JSON key and not on
 * the Kotlin name.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppSettings : Serializable {
    @SerializedName("isPayWithCredit")
    var isPayWithCredit: Boolean = false

    @SerializedName("updateUrl")
    var updateUrl: String? = null

    @SerializedName("updateUri")
    var updateUri: String? = null

    @SerializedName("countUpdatePopupDialog")
    var countUpdatePopupDialog: Int = 0

    @SerializedName("countTheDescriptionOfCardToCard")
    var countTheDescriptionOfCardToCard: Int = 0

    /**
     * The property drops the "is" prefix, but its JSON key keeps it. Renaming the key, not the
     * property, is what would stop existing data from reading back.
     */
    @SerializedName("isSetPass")
    var setPass: Boolean = false

    @SerializedName("isSetFingerPrint")
    var setFingerPrint: Boolean = false

    @SerializedName("deviceHaveFingerPrint")
    var deviceHaveFingerPrint: Boolean = false

    @SerializedName("isActive")
    var active: Boolean = false

    @SerializedName("isShowOnBoarding")
    var showOnBoarding: Boolean = false

    @SerializedName("isInAppBrowser")
    var isInAppBrowser: Boolean = true

    /** Set while a payment started from the app waits for its gateway result. */
    @SerializedName("hasPendingPayment")
    var hasPendingPayment: Boolean = false

    fun hasPending(): Boolean = hasPendingPayment
}
