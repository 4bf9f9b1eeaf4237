/*
 * Each call creates a separate mutable flow for a refer-ids response, starting out null.
 */
package ir.mimelin.android.ui.main.viewmodel

import income.ReferIdsResponse
import kotlinx.coroutines.flow.MutableStateFlow

internal object NullRoleStateFlowProvider : () -> MutableStateFlow<ReferIdsResponse?> {
    override fun invoke(): MutableStateFlow<ReferIdsResponse?> = MutableStateFlow(null)
}
