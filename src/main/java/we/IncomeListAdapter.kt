package we

/** The income rows adapter (see [mvp.IncomeListAdapter]). */
typealias IncomeListAdapter = mvp.IncomeListAdapter
