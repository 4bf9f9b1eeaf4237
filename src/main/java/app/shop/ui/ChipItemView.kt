/*
 * View contract for a chip: icon, title with a number, selection state and tag.
 */
package app.shop.ui

import androidx.annotation.DrawableRes
import oq.a_2

interface ChipItemView : a_2 {
    fun setIcon(@DrawableRes icon: Int)

    fun setTitle(title: String?, number: Int)

    fun setChipSelected(selected: Boolean)

    fun setChipTag(tag: String?)
}
