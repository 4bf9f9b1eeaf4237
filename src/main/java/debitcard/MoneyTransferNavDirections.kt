/*
 * Builds NavDirections for the two card-to-card routes from the initiate page. Both routes carry
 * one shared bundle holding the source card, the amount and the destination card. The identifier
 * route also adds the identifier and the description.
 */
package debitcard

import android.os.Bundle
import androidx.navigation.NavDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard

/**
 * The card-to-card graph's moves from the initiate page: with an identifier to the finalize page
 * (card details, dynamic password), without one to the bank gateway page.
 */
object MoneyTransferNavDirections {

    /**
     * The smallest NavDirections possible: a fixed action id and the bundle built for it.
     */
    private class Action(private val id: Int, private val args: Bundle) : NavDirections {
        override val actionId: Int get() = id
        override val arguments: Bundle get() = args
    }

    fun actionWithIdentifier(
        source: DebitCard,
        amount: String,
        destination: DebitCard,
        identifier: String,
        description: String,
    ): NavDirections = Action(
        R.id.action_moneyTransferInitiateFragment_to_moneyTransferFinalizeFragment,
        args(source, amount, destination).apply {
            putString("identifier", identifier)
            putString("description", description)
        },
    )

    fun actionWithoutIdentifier(source: DebitCard, amount: String, destination: DebitCard): NavDirections =
        Action(R.id.action_moneyTransferInitiateFragment_to_navigateToBankPortalFragment, args(source, amount, destination))

    /**
     * Cards are stored with putSerializable, so DebitCard is Serializable. The amount is put in
     * exactly as the string it was passed, without parsing.
     */
    private fun args(source: DebitCard, amount: String, destination: DebitCard) = Bundle().apply {
        putSerializable("source", source)
        putString("amount", amount)
        putSerializable("destination", destination)
    }
}
