/*
 * Suspend callback that shows progress on the model's view, doing nothing when getView() returns
 * null.
 */
package ir.mimelin.android.ui.shop.self

import kotlinx.coroutines.CoroutineScope

internal class ProductByIdRefresh(private val model: ShopViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        model.getView()?.showProgress()
    }
}
