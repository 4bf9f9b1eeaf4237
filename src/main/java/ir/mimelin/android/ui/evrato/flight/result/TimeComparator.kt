/*
 * Orders flight rows by durationMinutes, shortest first; compareValues places null durations
 * first, and non-flight rows fail the cast.
 */
package ir.mimelin.android.ui.evrato.flight.result

import app.inquiry.InquiryAdapter
import java.util.Comparator

class TimeComparator: Comparator<InquiryAdapter.InquiryItem>{

        override fun compare(o1: InquiryAdapter.InquiryItem, o2: InquiryAdapter.InquiryItem): Int {
            val f1 = o1 as InquiryAdapter.InquiryItem.FlightItem
            val f2 = o2 as InquiryAdapter.InquiryItem.FlightItem
            return compareValues(f1.flight.durationMinutes, f2.flight.durationMinutes)
        }

    }
