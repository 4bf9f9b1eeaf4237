/*
 * Declares what callers can do with a chip UI element: read or write its tag, and set its text,
 * count, look and checked state.
 */
package app.shop.ui

import androidx.annotation.DrawableRes
import splitties.views.dsl.core.Ui

interface ChipItem: Ui {
    var chipTag: String
    fun setTitle(title: String, number: Int =0)
    fun setCount(number: Int)
    fun setChecked( )
    fun setChipBackground(backgroundColor: Int)
    fun setIcon(@DrawableRes icon: Int)
}
