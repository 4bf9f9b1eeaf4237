package app.ui.main

import common.BackPressHandler
import model.UpdateModels
import ui.payment.PaymentView
import common.SafeResult
import stats.StatsResponse
import user.User

interface ShopView : PaymentView, BackPressHandler {
    fun showResult(result: UpdateModels)
    fun showPhoneAndName(userPhone: String?, name: String?)
    /**
     * Messages arrive as an Int rather than a String, so callers pass a numeric id.
     */
    fun showError(text: Int)
    fun showMessage(text: Int)
    fun refresh()
    fun onResultLoaded(result: UpdateModels)
    fun clearCart()
    /**
     * The user may be null, so implementations must handle the no-user case.
     */
    fun showUser(user: User?)

    /** Counters of the user's activity; null while none are loaded. */
    fun showStats(stats: StatsResponse.Data?)

    /** Another account is now signed in, so everything shown for the old one must reload. */
    fun onUserChanged()

    fun showUnreadNotificationCount(count: Int)

    /** Closes the dialog the screen is showing, if any. */
    fun dismissDialog()

    /** Opens [link]; [language] is the language the user reads the app in. */
    fun openLink(link: String, language: String)

    /** The main screen handles the profile result itself (see MainScreenActivity). */
    override fun handleResult(result: SafeResult?)
}
