/*
 * Returns the activity's default view-model factory each time it is invoked, as a function object.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke()=
        activity.defaultViewModelProviderFactory
}
