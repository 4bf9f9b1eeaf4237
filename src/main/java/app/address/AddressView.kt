package app.address

import splitties.views.dsl.core.Ui

/**
 * One address row of the checkout list; CheckoutView hands it, with its address, to the edit
 * and select listeners so the caller can update that row.
 */
interface AddressView : Ui
