/*
 * Declares a product's ratings-and-comments section and several ways to build it. create(view)
 * calls view.createFor, which calls ctx.create, which calls createDefault. Every path ends in a
 * new RatesSectionUiImpl.
 */
package app.navigation.args

import android.content.Context
import ir.mimelin.android.data.model.api.shop.Product
import shop.dto.RateAndComment
import views.BaseView

interface RatesSectionUi : BaseView {

    /**
     * Takes the full state in one call; the implementation refreshes the list, the count, the
     * stored product id and the visibility of its parts from these arguments each time.
     */
    fun showCommentsAndRates(
        commentAndRates: List<RateAndComment>,
        rateDetails: Product.RateDetails,
        productId: String?,
        isEligibleToComment: Boolean,
        alreadyCommented: Boolean
    )

    companion object Factory {
        fun createDefault(context: Context, onItemClickListener: (RateAndComment) -> Unit): RatesSectionUi {
            return RatesSectionUiImpl(context, onItemClickListener)
        }

        fun BaseView.createFor(onItemClickListener: (RateAndComment) -> Unit): RatesSectionUi {
            return ctx.create(onItemClickListener)
        }

        /** The section for a screen built in code, with that screen's context. */
        fun create(view: BaseView, onItemClickListener: (RateAndComment) -> Unit): RatesSectionUi =
            view.createFor(onItemClickListener)

        fun Context.create(onItemClickListener: (RateAndComment) -> Unit): RatesSectionUi {
            return createDefault(this, onItemClickListener)
        }
    }
}
