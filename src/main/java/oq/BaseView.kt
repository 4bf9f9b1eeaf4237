package oq

/** Another name for [splitties.views.dsl.core.Ui]. */
typealias BaseView = splitties.views.dsl.core.Ui
