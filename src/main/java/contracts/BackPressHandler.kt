package contracts

/** The screen contract ([base.BackPressHandler]) of screens that may show a pull-to-refresh indicator. */
interface BackPressHandler : base.BackPressHandler {
    /** Shows the pull-to-refresh indicator; a screen without one has nothing to show. */
    fun showRefreshing() {}

    /** Hides the pull-to-refresh indicator. */
    fun hideRefreshing() {}
}
