package uikit

/** The code-layout view factory ([viewdsl.ViewFactory]). */
typealias ViewFactory = viewdsl.ViewFactory
