package adapters

/** The list of the user's sheba accounts ([app.list.ItemAdapter]). */
typealias ShebaAdapter = app.list.ItemAdapter
