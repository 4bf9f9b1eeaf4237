/*
 * Returns the activity's own view-model store each time it is invoked, as a function.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke()=
        activity.viewModelStore
}
