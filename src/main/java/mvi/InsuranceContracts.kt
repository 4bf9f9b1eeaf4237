package mvi

/** The screen contract of the insurance flows under this package's name. */
typealias BackPressHandler = base.BackPressHandler

/** The state-view contract of the insurance flows under this package's name. */
typealias BaseStateView<V> = base.BaseStateView<V>
