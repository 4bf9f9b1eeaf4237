package views

/** A piece of UI built in code (its context and root view). */
typealias BaseView = splitties.views.dsl.core.Ui
