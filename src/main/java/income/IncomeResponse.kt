package income

/** The daily wallet overview (profit per day) under the name the income helpers use. */
typealias IncomeResponse = api.user.WalletOverallDailyResponse
