package state

/** The app-wide shop state, [appstate.AppStateStore]. */
typealias AppStateStore = appstate.AppStateStore
