package ui

/** The code-layout view factory under this package's name. */
typealias ViewFactory = viewdsl.ViewFactory
