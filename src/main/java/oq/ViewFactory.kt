package oq

/** The code-layout view factory ([viewdsl.ViewFactory]) under its short package. */
typealias ViewFactory = viewdsl.ViewFactory
