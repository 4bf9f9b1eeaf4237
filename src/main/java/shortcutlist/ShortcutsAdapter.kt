package shortcutlist

/** The shortcuts list is a card list ([app.list.ItemAdapter]). */
typealias ShortcutsAdapter = app.list.ItemAdapter
