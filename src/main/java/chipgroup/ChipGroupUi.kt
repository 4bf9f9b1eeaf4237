package chipgroup

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import oq.a_2

interface ChipGroupUi : a_2 {
	fun uncheckAll()
	fun checkSelected()
	/** Shows the checked chips as loading (see [checkSelected]). */
	fun showLoading() = checkSelected()
	/** Clears the loading state (see [uncheckAll]). */
	fun hideLoading() = uncheckAll()
	/**
	 * Replaces all existing chips; each item's isSelected sets its initial checked state.
	 */
	fun setItems(list: List<ValueName>)
}
