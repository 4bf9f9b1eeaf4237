package mpl

/** Another name for [api.mpl.MplTokenResponse]. */
typealias MplTokenResponse = api.mpl.MplTokenResponse
