package account

/** Another name for [api.user.ContactResultModel]. */
typealias ContactResultModel = api.user.ContactResultModel
