/*
 * Defines the row contract for a product the user can still comment on, bound with
 * EligibleProductsToComment. Its companion offers three entry points that all end in
 * EligibleProductItemView, so callers receive only the interface.
 */
package app.comments.ui

import android.content.Context
import ir.mimelin.android.ui.shop.comments.my_comments.EligibleProductsToComment

interface EligibleProductItem : ItemUi<EligibleProductsToComment> {

  companion object Factory {
    /**
     * Extension form, so a caller holding a Context can write create(...) directly.
     */
    fun Context.create(
      onSubmitClick: (EligibleProductsToComment) -> Unit,
      onProductClick: (String) -> Unit
    ) =
      EligibleProductItem.createView(this, onSubmitClick, onProductClick)

    fun factory(
      context: Context,
      onSubmitClick: (EligibleProductsToComment) -> Unit,
      onProductClick: (String) -> Unit
    ): EligibleProductItem = createView(context, onSubmitClick, onProductClick)

    fun createView(
      context: Context,
      onSubmitClick: (EligibleProductsToComment) -> Unit,
      onProductClick: (String) -> Unit
    ): EligibleProductItem = EligibleProductItemView(context, onSubmitClick, onProductClick)
  }
}
