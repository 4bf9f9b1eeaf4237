package app.shop.ui

import com.google.android.material.button.MaterialButton
import ir.mimelin.android.widget.CustomEditText
import java.util.ArrayList
import kotlin.Pair
import splitties.views.dsl.core.Ui

/**
 * The checkout screen: amount input, quick-amount chips, credit state and pay button.
 */
interface CheckoutView : Ui {
    /**
     * Set price for all items
     *
     * @param price total amount
     */
    fun setPrice(price: Int)

    /**
     * @return amount to pay
     */
    fun getAmountInput(): CustomEditText

    /**
     * @param prices amounts to display as chips
     */
    fun setPrices(prices: ArrayList<Pair<Int, Boolean>>, chipSpanCount: Int)

    /**
     * Set listener for selected chip event
     */
    fun setOnChipSelected(cb: (amount: Int) -> Unit)

    fun getChipSpanCount(): Int

    /**
     * select chip for quick amount to pay
     *
     * @param index quick amount item
     */
    fun selectChip(index: Int)

    /**
     * @return true if recurrent switch is checked
     */
    fun isRecurrent(): Boolean

    /**
     * Show user credit info as well error message
     *
     * @param isCreditEnough if user credit is enough
     * @param creditInfo     info text
     */
    fun showCreditInfo(isCreditEnough: Boolean, creditInfo: String?)

    /**
     * Show text as user message
     *
     * @param info user message as text
     */
    fun showInfo(info: String)

    /**
     * Set enable pay button
     *
     * @param isEnable state
     */
    fun setPayEnabled(isEnable: Boolean)

    /**
     * Get selected chip id
     *
     * @return chip id
     */
    fun getSelectedChip(): Int

    /**
     * Set pay click listener
     */
    fun setOnPayClickListener(cb: () -> Unit)

    /**
     * Set amount changed listener
     */
    fun setOnAmountChanged(cb: (Int) -> Unit)

    fun setRecurrentEnabled(isRecurrentSet: Boolean)
    fun getPayButton(): MaterialButton
    fun isCreditEnabled(): Boolean
    /**
     * action receives the Boolean result of the credit check; finishAction takes no argument.
     */
    fun setOnCreditCheckResult(action : (Boolean) -> Unit, finishAction : () -> Unit)
    /**
     * Both flags control which credit notifications are raised: one when the credit finishes, one
     * after payment.
     */
    fun updateCreditState(notifyCreditFinished: Boolean, notifyAfterPayment: Boolean)
}
