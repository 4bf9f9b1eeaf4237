/*
 * Filter screen contract that exposes the current filter options and a pair of boolean flags as
 * state.
 */
package app.ui.state

import kotlinx.coroutines.flow.StateFlow
import model.TransactionFilterOptions

interface FilterScreenState : ScreenState {
    val filterOptions: StateFlow<TransactionFilterOptions>
    val filterFlags: StateFlow<Pair<Boolean, Boolean>>
}
