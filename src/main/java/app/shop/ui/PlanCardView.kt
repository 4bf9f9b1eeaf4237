/*
 * Declares the contract for a plan card built with the splitties Ui DSL. It exposes the card's
 * container and action button, and lets callers bind text, price, image and period, set colors,
 * and set or read the selection state.
 */
package app.shop.ui

import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import splitties.views.dsl.core.Ui

interface PlanCardView: Ui {

    val container: FrameLayout
    val actionButton: MaterialButton

    fun setData(
        @StringRes titleRes: Int,
        description: String,
        donatedPrice: Int,
        @DrawableRes imageRes: Int,
        period: Int?=null
    )

    /**
     * Takes color resource ids, while setCardThemeColor below takes already resolved color ints.
     */
    fun setCardColors(@ColorRes backColor: Int?,@ColorRes strokeColor: Int)

    fun setContinuousPayment(isContinuousPayment: Boolean)

    fun setSelected(isSelected: Boolean)

    fun isChecked(): Boolean

    fun setCardThemeColor(
        @ColorInt backColor: Int?=null,
        @ColorInt strokeColor: Int,
        @DrawableRes iconRes: Int?=null,
    )

}
