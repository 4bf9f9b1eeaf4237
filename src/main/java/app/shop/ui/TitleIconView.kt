/*
 * Declares a Ui that sets a title and a coloured icon from Int values.
 */
package app.shop.ui

import splitties.views.dsl.core.Ui

interface TitleIconView : Ui {

    fun setTitleIcon(titleRes: Int, iconTitle: Int, iconColor: Int)

}
