/*
 * Orders flight rows by adult price, lowest first; compareValues places null prices first, and a
 * non-flight row fails the cast.
 */
package ir.mimelin.android.ui.evrato.flight.result

import app.inquiry.InquiryAdapter
import java.util.Comparator

class PriceAscComparator: Comparator<InquiryAdapter.InquiryItem> {
        override fun compare(o1: InquiryAdapter.InquiryItem, o2: InquiryAdapter.InquiryItem): Int {
            val f1 = o1 as InquiryAdapter.InquiryItem.FlightItem
            val f2 = o2 as InquiryAdapter.InquiryItem.FlightItem
            return compareValues(f1.flight.pricing?.adult, f2.flight.pricing?.adult)
        }

    }
