/*
 * Sends the logout call to the api service with the session token it currently holds.
 */
package ir.mimelin.android.ui.main.viewmodel

import account.ActionResponse

internal class IntentRequestFetcher(private val model: MainViewModel) {

    suspend operator fun invoke(): ActionResponse {
        return model.apiService.logout(model.apiService.sessionToken())
    }
}
