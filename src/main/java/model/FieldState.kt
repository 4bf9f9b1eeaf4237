package model

/**
 * An item a picker can list: the shown title, an optional logo and the id that is sent to the
 * server.
 */
interface FieldState {
    val title: String
    val logoUrl: String
    val itemId: String
}
