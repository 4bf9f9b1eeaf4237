package api

/** Where the backend is: one setting, the system property `mimelin.api.url`. */
object ApiConfig {
    const val DEFAULT_BASE_URL = "https://app.example/api/"

    /** The Retrofit base URL; it must end with a slash. */
    val baseUrl: String
        get() = System.getProperty("mimelin.api.url") ?: DEFAULT_BASE_URL
}
