package mvp

import model.IncomeDetails.DailyProfit
import model.IncomeResponse
import ui.payment.PaymentView

/** The income details screen: pages of wallet rows or of daily profits, with loading states. */
interface IncomeView : PaymentView {
    /** One page of wallet rows (recent income, all details). */
    fun onDataReceived(data: ArrayList<IncomeResponse>)

    /** One page of daily profits. */
    fun onDailyProfitsReceived(dailyProfitList: List<DailyProfit>)

    fun startLoading()

    fun stopLoading()

    /** A request brought no rows at all. */
    fun onEmpty()
}
