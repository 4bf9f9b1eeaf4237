/*
 * Creates a fresh mutable flow of nullable in-app messaging data whose first value is null.
 */
package ir.mimelin.android.ui.main.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import messaging.InAppMessagingApi

internal object NullStateFlowProvider : () -> MutableStateFlow<InAppMessagingApi.InAppMessagingData?> {
    override fun invoke(): MutableStateFlow<InAppMessagingApi.InAppMessagingData?> = MutableStateFlow(null)
}
