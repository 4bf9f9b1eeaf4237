package analytics

/** Sections of the server's showcase elements (the path part of services/elements/{section}). */
enum class ShowCaseSection(val section: String) {
    MAINSHOWCASE("showcase"),
    MyInformation("myInformation"),
}

/** Kinds of showcase elements, sent as the "type" query parameter. */
enum class ShowCaseType(val value: String) {
    BANNER("banner"),
}
