/*
 * Describes a Ui that binds an ItemData and reports selected strings.
 */
package app.shop.ui

import shop.dto.ItemData
import splitties.views.dsl.core.Ui

interface SheetCallbacks : Ui {
    fun setOnSelectedListener(listener: (String) -> Unit)
    fun bindData(data: ItemData)
}
