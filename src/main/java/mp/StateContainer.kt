package mp

/** An Orbit MVI container: the screen state [S] and its one-off events [SE]. */
typealias StateContainer<S, SE> = org.orbitmvi.orbit.Container<S, SE>
