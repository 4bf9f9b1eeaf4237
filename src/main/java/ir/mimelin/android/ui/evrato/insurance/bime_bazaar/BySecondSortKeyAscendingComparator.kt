/*
 * Orders ValueItem objects by the second sort key converted to Int, ascending; compareValues puts
 * items with a null key before all others.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import java.util.Comparator

import model.ValueItem

class BySecondSortKeyAscendingComparator<T> : Comparator<ValueItem> {
    override fun compare(a: ValueItem, b: ValueItem): Int =
            compareValues(a.secondSortKey()?.toInt(), b.secondSortKey()?.toInt())
}
