package ir.mimelin.android.ui.main.view

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import app.datamanager.DataManager
import app.inquiry.DeepLinkRouter
import app.ui.main.ShopView
import common.SafeResult
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.base.view.BaseActivity
import javax.inject.Inject
import messaging.InAppMessagingApi.InAppMessagingData
import stats.StatsResponse

/**
 * Base of the main tab host: the shell's part of [ShopView] — results, session end, in-app
 * messages and links — which the tab host itself does not handle.
 */
abstract class MainScreenActivity : BaseActivity(), ShopView {

    @Inject
    lateinit var sessionDataManager: DataManager

    private var dialog: AlertDialog? = null

    /** A result has arrived, so any loading shown for it ends. */
    override fun handleResult(result: SafeResult?) {
        hideLoading()
    }

    /** Drops the stored session and starts sign-in on a fresh task. */
    open fun clearSession() {
        sessionDataManager.setUserAsLoggedOut()
        startActivity(
            Intent(this, AuthActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
    }

    /**
     * A guest stays on the main screen (the tabs that need a session ask for login); a session
     * that has ended goes to sign-in.
     */
    override fun showEmptyState() {
        if (sessionDataManager.isLoggedIn) super.showEmptyState()
    }

    /** Shows an in-app message (announcement) in a dialog. */
    fun showInAppMessage(message: InAppMessagingData) {
        dismissDialog()
        dialog = AlertDialog.Builder(this)
            .setTitle(message.title)
            .setMessage(message.message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /** The unread count is shown on the Messages tab's badge. */
    override fun showUnreadNotificationCount(count: Int) = showMessage(count)

    /** The shell has no stats panel; the tabs that show stats read them from the view model. */
    override fun showStats(stats: StatsResponse.Data?) = Unit

    override fun onUserChanged() = recreate()

    override fun openLink(link: String, language: String) {
        DeepLinkRouter.handleDeepLink(link, this)
    }
}
