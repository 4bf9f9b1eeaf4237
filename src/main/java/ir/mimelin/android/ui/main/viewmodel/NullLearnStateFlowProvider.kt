package ir.mimelin.android.ui.main.viewmodel

import income.RoleResponse
import kotlinx.coroutines.flow.MutableStateFlow

internal object NullLearnStateFlowProvider : () -> MutableStateFlow<RoleResponse.Role.Item?> {
    /**
     * Each call returns a new flow for a role item, starting at null.
     */
    override fun invoke(): MutableStateFlow<RoleResponse.Role.Item?> = MutableStateFlow(null)
}
