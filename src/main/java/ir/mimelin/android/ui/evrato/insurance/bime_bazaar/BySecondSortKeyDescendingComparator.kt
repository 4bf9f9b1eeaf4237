/*
 * Orders ValueItem objects by the second sort key converted to Int, descending; swapping the
 * arguments also moves null keys to the end.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar

import java.util.Comparator

import model.ValueItem

class BySecondSortKeyDescendingComparator<T> : Comparator<ValueItem> {
    override fun compare(a: ValueItem, b: ValueItem): Int =
            compareValues(b.secondSortKey()?.toInt(), a.secondSortKey()?.toInt())
}
