package app.ui.view

/** Another name for [viewdsl.ViewFactory]. */
typealias ViewDsl = viewdsl.ViewFactory
