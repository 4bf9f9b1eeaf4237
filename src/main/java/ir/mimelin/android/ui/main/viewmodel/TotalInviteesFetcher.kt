/*
 * Returns the full user info response fetched from the api service, unchanged.
 */
package ir.mimelin.android.ui.main.viewmodel

import account.UserInfoResponse

internal class TotalInviteesFetcher(private val model: MainViewModel) {

    suspend operator fun invoke(): UserInfoResponse {
        return model.apiService.fetchUserInfo()
    }
}
