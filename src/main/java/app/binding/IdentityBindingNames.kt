package app.binding

/** The SMS code step's binding (layout/fragment_verify_identity_info). */
typealias VerifyIdentityInfoBinding = FragmentVerifyIdentityInfoBinding
