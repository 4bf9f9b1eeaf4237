/*
 * Contract for a screen that shows lists of car and motor rows and takes refresh and back
 * callbacks.
 */
package app.shop.ui

import splitties.views.dsl.core.Ui

interface CarListScreen : Ui {
    fun showCarList(list: List<CarListView.ListItem.CarRow>)
    fun showMotorList(list: List<CarListView.ListItem.CarRow>)
    fun setOnRefresh(onRefresh: () -> Unit)
    fun setOnBack(onBack: () -> Unit)
}
