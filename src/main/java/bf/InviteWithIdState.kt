package bf

/** The invite-with-id screen: the user's refer ids. */
data class InviteWithIdState(val ids: List<String> = emptyList()) {
    fun withIds(ids: List<String>): InviteWithIdState = copy(ids = ids)
}
