package databinding

/** The identifier code screen's binding (layout/activity_identifier_code). */
typealias IdentifierCodeBinding = app.binding.ActivityIdentifierCodeBinding
