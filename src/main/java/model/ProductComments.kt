package model

import shop.dto.RateAndComment

/** A product's comments screen. */
object ProductComments {
    /** What the comments list shows. */
    sealed class ProductCommentsState {
        object Loading : ProductCommentsState()
        class Loaded(val comments: List<RateAndComment>) : ProductCommentsState()
        class Failed(val message: String?) : ProductCommentsState()
    }
}
