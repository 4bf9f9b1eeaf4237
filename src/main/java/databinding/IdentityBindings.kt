package databinding

/** The identity verification host's binding (layout/activity_authorize). */
typealias ActivityIdentityVerificationBinding = app.binding.ActivityAuthorizeBinding

/** The confirm-details step's binding (layout/fragment_identity_verification). */
typealias FragmentIdentityVerificationBinding = app.binding.FragmentIdentityVerificationBinding
