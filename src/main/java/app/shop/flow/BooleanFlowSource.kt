/*
 * Adds a shared flow of on/off values to a product flow source.
 */
package app.shop.flow

import kotlinx.coroutines.flow.SharedFlow

interface BooleanFlowSource : ProductFlowSource {
    val enabled: SharedFlow<Boolean>

    fun observeEnabled(): SharedFlow<Boolean> = enabled
}
