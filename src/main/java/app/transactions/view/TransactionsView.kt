/*
 * Contract for the transactions screen UI: exposes its list, refresh and empty-state views, plus
 * chip selection in both directions.
 */
package app.transactions.view

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.widget.LinearLayout
import splitties.views.dsl.core.Ui

interface TransactionsView: Ui {
    val recyclerView: RecyclerView
    val swipeRefreshLayout: SwipeRefreshLayout
    val emptyStateLayout: LinearLayout
    fun setChipSelectionListener(listener: (String) -> Unit)
    fun setSelectedChip(chipTag: String)
}
