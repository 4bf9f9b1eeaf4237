/*
 * Creates a new mutable boolean flow seeded with the login state the data manager reports at call
 * time.
 */
package ir.mimelin.android.ui.main.viewmodel

import app.datamanager.DataManager
import kotlinx.coroutines.flow.MutableStateFlow

internal class BooleanStateFlowProvider(private val dataManager: DataManager) : () -> MutableStateFlow<Boolean> {
    override fun invoke(): MutableStateFlow<Boolean> {
        return MutableStateFlow(dataManager.isLoggedIn())
    }
}
