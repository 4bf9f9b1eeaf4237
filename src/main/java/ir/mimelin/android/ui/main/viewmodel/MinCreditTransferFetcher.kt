/*
 * Calls the view model's API service for credit conversion limits when invoked as a suspend
 * function.
 */
package ir.mimelin.android.ui.main.viewmodel

import wallet.CreditConvertLimits

/** Suspend block behind MainViewModel.getMinCreditTransfer. */
class MinCreditTransferFetcher(private val model: MainViewModel) {

    suspend operator fun invoke(): CreditConvertLimits = model.apiService.getCreditConvertLimits()
}
