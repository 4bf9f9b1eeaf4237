/*
 * Returns a new nullable-String MutableStateFlow initialised to an empty string, not null.
 */
package ir.mimelin.android.ui.shop.self

import kotlinx.coroutines.flow.MutableStateFlow

internal object EmptyQueryStateFlow : Function0<MutableStateFlow<String?>> {
    override fun invoke(): MutableStateFlow<String?> = MutableStateFlow("")
}
