/*
 * When the first reason's radio becomes checked, it clears the second and third radios, and it
 * ignores unchecking.
 */
package ir.mimelin.android.ui.evrato.flight.refund.reason

import app.binding.BaseListItemViewBinding

class ReasonFirstCheckListener(private val binding: BaseListItemViewBinding) : Function1<Boolean, Unit> {
    override operator fun invoke(check: Boolean) {
        if (check) {
            binding.apply {
                secondReason.setRadioCheck(false)
                thirdReason.setRadioCheck(false)
            }

        }
    }
}
