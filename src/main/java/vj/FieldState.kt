package vj

/** [model.FieldState] under its short name. */
typealias FieldState = model.FieldState
