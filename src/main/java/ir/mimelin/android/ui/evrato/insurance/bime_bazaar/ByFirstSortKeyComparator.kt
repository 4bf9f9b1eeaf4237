/*
 * Orders ValueItem objects by the first sort key converted to Int, ascending, and compareValues
 * puts items with a null key first.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import java.util.Comparator

import model.ValueItem

class ByFirstSortKeyComparator<T> : Comparator<ValueItem> {
    override fun compare(a: ValueItem, b: ValueItem): Int =
        compareValues(a.firstSortKey()?.toInt(), b.firstSortKey()?.toInt())
}
