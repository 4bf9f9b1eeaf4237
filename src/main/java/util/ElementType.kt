package util

/** Kinds of showcase elements the server can be asked for. */
enum class ElementType(val value: String) {
    SLIDER("slider"),
    BANNER("banner"),
}
