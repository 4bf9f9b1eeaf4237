package oq

/** A layout written in code with its context and root view: the view DSL's [splitties.views.dsl.core.Ui]. */
typealias a_2 = splitties.views.dsl.core.Ui
