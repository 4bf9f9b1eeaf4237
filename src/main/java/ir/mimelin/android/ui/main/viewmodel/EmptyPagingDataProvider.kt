/*
 * Hands out a new mutable flow of invitee paging data that starts empty; each call builds a
 * separate flow.
 */
package ir.mimelin.android.ui.main.viewmodel

import androidx.paging.PagingData
import model.LatestInviteesResponse as InviteeList
import kotlinx.coroutines.flow.MutableStateFlow

internal object EmptyPagingDataProvider : () -> MutableStateFlow<PagingData<InviteeList.Invitee>> {
    override fun invoke(): MutableStateFlow<PagingData<InviteeList.Invitee>> = MutableStateFlow(PagingData.empty())
}
