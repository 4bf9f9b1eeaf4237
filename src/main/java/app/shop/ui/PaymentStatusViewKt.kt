/*
 * Creates a PaymentStatusView on this Context, exposed only as a PaymentStatusScreen.
 */
package app.shop.ui

import android.content.Context

fun Context.createPaymentStatusView(): PaymentStatusScreen = PaymentStatusView(this)
