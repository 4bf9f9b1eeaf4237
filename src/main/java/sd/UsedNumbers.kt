package sd

/** Another name for [account.UsedNumbers]. */
typealias UsedNumbers = account.UsedNumbers
