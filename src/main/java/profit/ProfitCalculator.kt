package profit

import api.calculate
import profile.ProfileApi.ProfileData.ServiceProfit

/** The profit a payment earns, shown on the payment screens' profit badge. */
object ProfitCalculator {
    /** [profit]'s percent of [amount] (the amount the profit is worked out on); null without an amount. */
    fun calculate(profit: ServiceProfit, amount: Number?): Float? = amount?.let { profit.calculate(it.toFloat()) }
}
