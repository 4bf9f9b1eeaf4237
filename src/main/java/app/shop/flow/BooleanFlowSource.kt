package app.shop.flow

import no.y_2

/**
 * Adds a stream of enabled flags to the product screen actions.
 */
interface BooleanFlowSource : ProductFlowSource {
    fun observeEnabled(): y_2<Boolean>
}
