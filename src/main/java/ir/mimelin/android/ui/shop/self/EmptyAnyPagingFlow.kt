/*
 * Creates a fresh MutableStateFlow holding empty PagingData of Any each time it is invoked.
 */
package ir.mimelin.android.ui.shop.self

import androidx.paging.PagingData
import kotlinx.coroutines.flow.MutableStateFlow

internal object EmptyAnyPagingFlow : Function0<MutableStateFlow<PagingData<Any>>> {
    override fun invoke(): MutableStateFlow<PagingData<Any>> =
        MutableStateFlow(PagingData.empty())
}
