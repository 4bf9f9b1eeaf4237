/*
 * Extension factories that build a HorizontalFilterChipGroupUiImp, run the caller's init block on
 * it and return it; the callback is noinline because the instance stores it.
 */
package chipgroup

import android.content.Context
import android.view.ViewGroup

import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

// ─────────────────────────── inline factories ────────────────────────────

inline fun Context.createChipGroup(
	primaryColor: Int?,
	noinline onChipSelected: (ChipGroupUi, ValueName?) -> Unit,
	init: ChipGroupUi.() -> Unit
): ChipGroupUi =
	HorizontalFilterChipGroupUiImp(this, primaryColor, onChipSelected).apply(init)

/**
 * Only the parent's context is used; the returned group is not added to this ViewGroup.
 */
inline fun ViewGroup.createChipGroupInParent(
	primaryColor: Int?,
	noinline onChipSelected: (ChipGroupUi, ValueName?) -> Unit,
	init: ChipGroupUi.() -> Unit
): ChipGroupUi = context.createChipGroup(primaryColor, onChipSelected, init)
