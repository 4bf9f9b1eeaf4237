package app.shop.flow

import no.y_2

/**
 * Adds a stream of enabled flags to the product screen actions.
 */
interface BooleanFlowSource : ProductFlowSource {
    val enabled: y_2<Boolean>

    fun observeEnabled(): y_2<Boolean> = enabled
}
