package ir.mimelin.android.ui.evrato.charities.recurrent.addRecurrent

import app.shop.ui.CheckoutView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.widget.CustomEditText

/** The payment form's state under the property names this page reads it by. */
val CheckoutView.chipSpanCount: Int get() = getChipSpanCount()

val CheckoutView.isRecurrent: Boolean get() = isRecurrent()

val CheckoutView.isCreditEnabled: Boolean get() = isCreditEnabled()

/** The chosen period in days. */
val CheckoutView.selectedChip: Int get() = getSelectedChip()

val CheckoutView.payButton: MaterialButton get() = getPayButton()

val CheckoutView.amountEditText: CustomEditText get() = getAmountInput()
