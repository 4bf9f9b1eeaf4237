package shopstate

/** Another name for [appstate.AppStateStore]. */
typealias AppStateStore = appstate.AppStateStore
