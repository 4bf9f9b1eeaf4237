/*
 * When the second reason's radio becomes checked, it clears the first and third radios, and it
 * ignores unchecking.
 */
package ir.mimelin.android.ui.evrato.flight.refund.reason

import app.binding.BaseListItemViewBinding

class ReasonSecondCheckListener(private val binding: BaseListItemViewBinding) : Function1<Boolean, Unit> {
    override operator fun invoke(check: Boolean) {
        if (check) {
            binding.apply {
                firstReason.setRadioCheck(false)
                thirdReason.setRadioCheck(false)
            }

        }
    }
}
