package contact

/** Another name for [account.ContactInfo]. */
typealias ContactInfo = account.ContactInfo
