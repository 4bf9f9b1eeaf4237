package sd

/** One wallet credit transaction row. */
typealias IncomeResponse = models.IncomeResponse
