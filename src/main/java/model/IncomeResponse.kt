package model

/** Another name for [models.IncomeResponse] (one wallet credit row). */
typealias IncomeResponse = models.IncomeResponse
