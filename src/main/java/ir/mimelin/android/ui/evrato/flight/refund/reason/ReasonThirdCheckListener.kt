/*
 * When the third reason's radio becomes checked, it clears the first and second radios, and it
 * ignores unchecking.
 */
package ir.mimelin.android.ui.evrato.flight.refund.reason

import app.binding.BaseListItemViewBinding

class ReasonThirdCheckListener(private val binding: BaseListItemViewBinding) : Function1<Boolean, Unit> {
    override operator fun invoke(check: Boolean) {
        if (check) {
            binding.apply {
                secondReason.setRadioCheck(false)
                firstReason.setRadioCheck(false)
            }

        }
    }
}
