/*
 * Exposes the address screen's state as an EventFlow of AddressScreenState values.
 */
package address

import app.event.EventFlow

interface AddressStateHolder {
    val stateFlow: EventFlow<AddressScreenState>
}
