package selection

import inquiry.InquiryBaseView
import inquiry2.ItemInfo
import no.i0_2
import no.y_2

/**
 * Selections hold nullable items, so "nothing chosen" can be emitted.
 */
interface SelectionState : InquiryBaseView {
	fun selections(): i0_2<ItemInfo.TollItem?>
	fun enabled(): y_2<Boolean>
}
