/*
 * Wraps SelectItemBottomSheet for passengers: each passenger's titledName becomes a row, and the
 * picked position is mapped back to the passenger at that index.
 */
package ir.mimelin.android.ui.useful

import android.content.Context
import app.flight.model.PassengerResponse

/** A bottom sheet to pick one of the saved passengers, listed by their titled names. */
class SelectPassengerBottomSheet(private val context: Context) {

    interface Listener {
        fun onPassengerSelected(item: PassengerResponse)
    }

    private var title = ""
    private var passengers: List<PassengerResponse> = emptyList()
    private var listener: Listener? = null

    fun setSheetTitle(title: String) = apply { this.title = title }

    /**
     * The list is copied, so later changes to the caller's list cannot shift the positions the
     * sheet reports.
     */
    fun setPassengers(passengers: List<PassengerResponse>) = apply { this.passengers = passengers.toList() }

    fun setOnPassengerSelectedListener(listener: Listener) = apply { this.listener = listener }

    fun showSheet() {
        // The list is captured when the sheet opens, so a setPassengers call while it is showing
        // cannot make a position point at another passenger.
        val shown = passengers
        SelectItemBottomSheet(context, 0)
            .setTitle(title)
            .setItems(shown.map { it.titledName })
            .setOnItemSelectedListener(object : SelectItemBottomSheet.OnItemSelectedListener {
                override fun onItemSelected(position: Int, tag: Int) {
                    listener?.onPassengerSelected(shown[position])
                }
            })
            .show()
    }
}
