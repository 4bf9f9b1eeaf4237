package jc

import java.io.Serializable

/** The JSON error body the server sends with a non-2xx status. */
data class ApiError(
    val code: String? = null,
    val description: String? = null,
) : Serializable {
    /** The text to show for this error. */
    val message: String? get() = description
}
