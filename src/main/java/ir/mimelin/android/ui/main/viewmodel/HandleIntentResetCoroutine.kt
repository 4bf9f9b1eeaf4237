/*
 * Clears the pending intent value first, then has the view model reset its intent request.
 */
package ir.mimelin.android.ui.main.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class HandleIntentResetCoroutine(private val model: MainViewModel) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        model.pendingIntent.value = null
        model.resetIntentRequest()
    }
}
