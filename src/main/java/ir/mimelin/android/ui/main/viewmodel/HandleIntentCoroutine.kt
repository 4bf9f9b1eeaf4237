/*
 * Clears the form, sends the logout through safeApiCall, then tracks the logout, shows progress,
 * wipes cache and session state on the api service, and refreshes the view.
 */
package ir.mimelin.android.ui.main.viewmodel

import analytics.ShopAnalytics
import api.safeApiCall
import kotlinx.coroutines.CoroutineScope

internal class HandleIntentCoroutine(private val model: MainViewModel) {

    // Logs out on the server, then clears the local session whatever the result.
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Every view call uses a safe call, so UI steps are skipped when no view is attached.
        model.getView()?.clearForm()

        (safeApiCall(view = model.getView()) {
            IntentRequestFetcher(model)()
        }).let {
            ShopAnalytics.instance.trackLogOut()
            model.getView()?.showProgress()
            with(model.apiService) {
                clearCache()
                clearSession()
                setSessionActive(false)
                setTokenValid(false)
            }

            model.getView()?.refresh()
        }
    }
}
