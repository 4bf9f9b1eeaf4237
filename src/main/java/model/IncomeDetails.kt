package model

import api.user.WalletOverallDailyResponse
import java.io.Serializable

/** Income details shown by the income screens. */
object IncomeDetails {

    /** The profit of one day; [page] is the page (from 1) the day came in. */
    data class DailyProfit(
        val day: Int = 0,
        val date: String? = null,
        val amount: Long = 0,
        val page: Int? = null,
    ) : Serializable {
        constructor(item: WalletOverallDailyResponse.DailyItem, page: Int) :
            this(item.day, item.date, item.amount.toLong(), page)
    }
}
