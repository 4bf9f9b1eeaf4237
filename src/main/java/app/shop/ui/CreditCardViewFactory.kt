package app.shop.ui

import android.content.Context

/** Makes the wallet's credit card section (balance card and credit transactions). */
object CreditCardViewFactory {
    fun create(ctx: Context): CreditCardView = CreditSectionView(ctx)
}
