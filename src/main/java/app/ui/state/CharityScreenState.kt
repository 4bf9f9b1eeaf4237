/*
 * Charity screen contract that exposes donation status, transactions and charity detail as state,
 * plus a refresh() call.
 */
package app.ui.state

import kotlinx.coroutines.flow.StateFlow
import model.CharityDetail
import model.TransactionItem

interface CharityScreenState : ScreenState {
    val isDonationDone: StateFlow<Boolean>
    val transactions: StateFlow<List<TransactionItem>>
    val charity: StateFlow<CharityDetail>
    fun refresh()
}
