package fields

/** A choice shown in a select field (title and id). */
typealias FieldState = model.FieldState
