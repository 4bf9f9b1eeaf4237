/*
 * Orders flight rows by adult price, highest first, by swapping the arguments; null prices sort
 * last, and non-flight rows fail the cast.
 */
package ir.mimelin.android.ui.evrato.flight.result

import app.inquiry.InquiryAdapter
import java.util.Comparator

class PriceDescComparator: Comparator<InquiryAdapter.InquiryItem> {
        override fun compare(o1: InquiryAdapter.InquiryItem, o2: InquiryAdapter.InquiryItem): Int {
            val f1 = o1 as InquiryAdapter.InquiryItem.FlightItem
            val f2 = o2 as InquiryAdapter.InquiryItem.FlightItem
            return compareValues(f2.flight.pricing?.adult, f1.flight.pricing?.adult)
        }
    }
