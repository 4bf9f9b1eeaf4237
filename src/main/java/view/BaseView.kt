package view

/** A built view (context and root) under the name the showcase adapter uses. */
typealias BaseView = uikit.BaseView
