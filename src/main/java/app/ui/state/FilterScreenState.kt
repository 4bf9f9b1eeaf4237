package app.ui.state

import model.TransactionFilterOptions
import no.i0_2

interface FilterScreenState : ScreenState {
    val filterOptions: i0_2<TransactionFilterOptions>
    /**
     * The pair's two flags have no names here; producers and consumers must agree on their order.
     */
    val filterFlags: i0_2<Pair<Boolean, Boolean>>
}
