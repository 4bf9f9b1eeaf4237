package contacts

/** Another name for [account.ContactInfo]. */
typealias ContactInfo = account.ContactInfo
