package base

/** The view a [BaseViewModel] reports to. */
typealias BaseView = BackPressHandler
