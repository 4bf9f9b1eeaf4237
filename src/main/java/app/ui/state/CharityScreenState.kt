package app.ui.state

import model.CharityDetail
import model.TransactionItem
import no.i0_2

interface CharityScreenState : ScreenState {
    val isDonationDone: i0_2<Boolean>
    val transactions: i0_2<List<TransactionItem>>
    val charity: i0_2<CharityDetail>
    /**
     * refresh() is part of the contract, so each implementation must provide it.
     */
    fun refresh()
}
