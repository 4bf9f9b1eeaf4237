/*
 * Declares the store header UI, which binds a Store and exposes three plan cards: left, right and
 * review.
 */
package app.shop.ui

import ir.mimelin.android.data.model.api.shop.Store
import splitties.views.dsl.core.Ui

interface StoreHeaderContract : Ui {
    fun bindStore(data: Store)
    val leftCard : PlanCardContract
    val rightCard : PlanCardContract
    val reviewView : PlanCardContract
}
