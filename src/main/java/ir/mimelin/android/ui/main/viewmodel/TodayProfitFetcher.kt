/*
 * Fetches the wallet's daily overview, passing the given income request converted to a map.
 */
package ir.mimelin.android.ui.main.viewmodel

import income.IncomeRequest
import income.IncomeResponse

internal class TodayProfitFetcher(
    private val model: MainViewModel,
    private val request: IncomeRequest
) {

    suspend operator fun invoke(): IncomeResponse {
        return model.apiService.getWalletDailyOverview(request.toMap())
    }
}
