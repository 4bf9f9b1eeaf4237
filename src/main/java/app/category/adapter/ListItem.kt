package app.category.adapter

/**
 * Rows of the donation list in [CategoryAdapter]; [viewType] picks the row layout.
 */
sealed class ListItem {
    abstract fun viewType(): Int

    /** A charity the user can give to; [title] and [icon] (image URL) describe it. */
    class Donation(val title: String?, val icon: String?)

    class ProfitDonation(val donation: Donation) : ListItem() {
        override fun viewType() = 1
    }

    class IncomeDonation(val donation: Donation) : ListItem() {
        override fun viewType() = 2
    }

    /** A recurring donation of [amount] (rials) every [period] days (1, 7 or 30). */
    class PeriodData(val amount: String?, val period: Int?, val info: Info?) {
        class Info(val detail: Detail?)
        class Detail(val title: String?, val icon: String?)
    }

    class Period(val data: PeriodData) : ListItem() {
        override fun viewType() = 3
    }

    /** The dashed divider row. */
    class Empty : ListItem() {
        override fun viewType() = 0

        companion object {
            val TYPE = Empty()
        }
    }
}
