package invite.preregister

/**
 * The pre-registration form: the user's refer ids to invite under ([contacts]), how many more
 * friends may be invited of [total], and the first and last name fields.
 */
data class PreRegisterState(
    val contacts: List<String> = emptyList(),
    val remaining: Int = 0,
    val total: Int = 0,
    val firstValue: String = "",
    val secondValue: String = "",
)
