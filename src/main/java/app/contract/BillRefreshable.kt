package app.contract

interface BillRefreshable {
    /** Clears the inquiry results so that an equal result is seen again. */
    fun refreshData()

    /** Reloads the saved bills. */
    fun refreshBills()
}
