// Stand-in for the splitties views-recyclerview library (not served here): the member the app calls.
package splitties.views.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager

fun verticalLayoutManager(reverseLayout: Boolean = false): LinearLayoutManager =
    LinearLayoutManager(null, LinearLayoutManager.VERTICAL, reverseLayout)
