package ir.mimelin.android.ui.main.viewmodel

import kotlinx.coroutines.flow.MutableStateFlow
import showcase.ShowCaseBanner

/**
 * Each call returns a separate flow that holds null until a banner is set.
 */
internal object NullStateFlowProvider2 : () -> MutableStateFlow<ShowCaseBanner.Banner?> {
    override fun invoke(): MutableStateFlow<ShowCaseBanner.Banner?> = MutableStateFlow(null)
}
