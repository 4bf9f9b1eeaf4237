package chipgroup

import android.content.Context
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName

/**
 * A horizontal row of filter chips in [primaryColor]; [onChipSelected] gets the checked chip's
 * item, or null when the selection is cleared.
 */
fun horizontalFilterChipGroupUi(
    context: Context,
    primaryColor: Int,
    onChipSelected: (ValueName?) -> Unit,
    init: ChipGroupUi.() -> Unit,
): ChipGroupUi = context.createChipGroup(primaryColor, { _, chip -> onChipSelected(chip) }, init)
