package api.user

/** Another name for [account.ContactInfo]. */
typealias ContactInfo = account.ContactInfo
