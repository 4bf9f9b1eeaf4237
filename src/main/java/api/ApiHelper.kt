package api

/** The name ApiHelperImpl implements: the same interface as [ApiService]. */
typealias ApiHelper = ApiService
