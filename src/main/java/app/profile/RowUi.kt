/*
 * Splitties Ui that fills its views from one profile row model.
 */
package app.profile

import android.view.View
import ir.mimelin.android.ui.shop.profile.ProfileRowModel
import splitties.views.dsl.core.Ui

interface RowUi : Ui {
  fun bindRow(data: ProfileRowModel, onClickListener: (View, ProfileRowModel) -> Unit)
}
