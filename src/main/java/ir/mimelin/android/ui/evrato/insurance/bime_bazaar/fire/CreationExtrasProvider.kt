/*
 * Supplies view-model creation extras from the given producer, or from the activity's defaults
 * when no producer is set.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke() = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
