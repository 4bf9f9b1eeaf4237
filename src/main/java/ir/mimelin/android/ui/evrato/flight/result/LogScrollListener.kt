/*
 * Logs each scroll state change and each scroll delta of the results list, then runs the base
 * listener's handling.
 */
package ir.mimelin.android.ui.evrato.flight.result

import analytics.Logger
import androidx.recyclerview.widget.RecyclerView

class LogScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        Logger.log("FlightResultFragment, recycler view onScrollStateChanged: $newState")
        super.onScrollStateChanged(recyclerView, newState)
    }

    /**
     * Called for every scroll step, so this logs frequently while the list moves.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        Logger.log("FlightResultFragment, recycler view scrolled: $dx , $dy")
        super.onScrolled(recyclerView, dx, dy)
    }
}
