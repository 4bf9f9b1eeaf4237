/*
 * Creates a DeliveryOptionView from this context, defaulting to no hours and an hour callback that
 * does nothing.
 */
package app.delivery

import android.content.Context

internal fun Context.create(
    hasSelectionOption: Boolean,
    hours: List<String> = listOf(),
    onHourChangeListener: DeliveryOption.(hour: String) -> Unit = {})
    : DeliveryOption {
    return DeliveryOptionView(this, hours, onHourChangeListener, hasSelectionOption)
}
