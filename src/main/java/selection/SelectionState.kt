/*
 * Inquiry view exposing the current toll item as StateFlow and enabled changes as SharedFlow.
 */
package selection

import inquiry.InquiryBaseView
import inquiry2.ItemInfo
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface SelectionState : InquiryBaseView {
	fun selections(): StateFlow<ItemInfo.TollItem?>
	fun enabled(): SharedFlow<Boolean>
}
