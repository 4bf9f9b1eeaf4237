package databinding

/** The car services host binding (see [app.binding.ActivityCarServicesBinding]). */
typealias ActivityCarServicesBinding = app.binding.ActivityCarServicesBinding
