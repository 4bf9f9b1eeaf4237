/*
 * Returns a new nullable-String MutableStateFlow whose first value is the empty string.
 */
package ir.mimelin.android.ui.shop.self

import kotlinx.coroutines.flow.MutableStateFlow

internal object EmptyStringStateFlow : Function0<MutableStateFlow<String?>> {
    override fun invoke(): MutableStateFlow<String?> = MutableStateFlow("")
}
