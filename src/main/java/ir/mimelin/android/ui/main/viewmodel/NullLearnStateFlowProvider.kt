/*
 * Gives a new mutable flow for a nullable role, starting at null until a role is set.
 */
package ir.mimelin.android.ui.main.viewmodel

import model.RoleResponse
import kotlinx.coroutines.flow.MutableStateFlow

internal object NullLearnStateFlowProvider : () -> MutableStateFlow<RoleResponse.Data.Role?> {
    override fun invoke(): MutableStateFlow<RoleResponse.Data.Role?> = MutableStateFlow(null)
}
