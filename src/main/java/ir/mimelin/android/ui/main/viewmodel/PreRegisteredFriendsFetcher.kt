/*
 * Calls the view model's API service for preregistered friends, returning invite limits, when
 * invoked as a suspend function.
 */
package ir.mimelin.android.ui.main.viewmodel

import invite.InviteLimits

/** Suspend block behind MainViewModel.getPreRegisteredFriendsData. */
class PreRegisteredFriendsFetcher(private val model: MainViewModel) {

    suspend operator fun invoke(): InviteLimits = model.apiService.getPreregisterFriends()
}
