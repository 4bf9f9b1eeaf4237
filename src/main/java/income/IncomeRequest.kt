package income

/** Query of the daily profit overview under the name the income helpers use. */
typealias IncomeRequest = model.UserProfitRequest
