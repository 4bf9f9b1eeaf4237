package app.binding

/** The payment shortcuts screen's binding (layout/activity_shortcuts). */
typealias ShortcutsBinding = ActivityShortcutsBinding
