package ir.mimelin.android.ui.shop.self

import kotlinx.coroutines.flow.MutableStateFlow
import app.state.StateModel

/**
 * Creates a fresh nullable StateModel MutableStateFlow starting at null, so readers must handle
 * null first.
 */
internal object NullStateFlowFactory : Function0<MutableStateFlow<StateModel?>> {
    override fun invoke(): MutableStateFlow<StateModel?> = MutableStateFlow(null)
}
