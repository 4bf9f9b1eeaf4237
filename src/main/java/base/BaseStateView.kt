package base

/**
 * A screen state holder driven by intents: [handleIntent] starts consuming the intents the
 * screen sends. [N] is the kind of view it reports to.
 */
interface BaseStateView<N> {
    fun handleIntent()
}
