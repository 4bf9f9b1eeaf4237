package gi

/** The app-wide state (the shop cart), [appstate.AppStateStore]. */
typealias AppStateStore = appstate.AppStateStore
