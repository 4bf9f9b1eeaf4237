package checkout

import android.content.Context
import app.shop.ui.CheckoutView
import app.shop.ui.createCheckoutView

/** The payment form (amount chips, recurrence, credit) for [context]. */
fun create(context: Context): CheckoutView = context.createCheckoutView()
