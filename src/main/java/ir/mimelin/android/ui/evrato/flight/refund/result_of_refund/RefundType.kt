package ir.mimelin.android.ui.evrato.flight.refund.result_of_refund

import androidx.annotation.Keep

/**
 * The kind of refund asked for: [NORMAL_REFUND] by the passenger's own choice (with the airline's
 * penalty), [FULL_REFUND] when the flight was cancelled or moved.
 */
@Keep
enum class RefundType(val type: String) {
    NORMAL_REFUND("NormalRefund"),
    FULL_REFUND("FullRefund"),
}
