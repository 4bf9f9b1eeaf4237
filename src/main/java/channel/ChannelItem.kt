package channel

/** One channel of the Messages tab list. */
data class ChannelItem(
    val id: String = "",
    val title: String = "",
    val description: String = "",
    val avatar: String? = null,
    val unreadCount: Int = 0,
    val isOwnedForUser: Boolean? = null,
)
