/*
 * Last screen of the refund flow: a centered message that the request was registered, followed by
 * a full-width button. The button closes the host activity and ends the flow. The layout is built
 * in code with 24dp of padding.
 */
package ir.mimelin.android.ui.evrato.flight.refund.result_of_refund

import analytics.FontUtils
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment

/** The last refund step (layout fragment_result_of_refund): the request was registered. */
class ResultOfRefundFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 24dp turned into pixels; at a density of 2 this gives 48px. The same value is reused as
        // the button's top margin.
        val pad = (24 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            addView(TextView(context).apply {
                setText(R.string.refund_request_registered)
                typeface = FontUtils.getTypeface(context)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                gravity = Gravity.CENTER
            })
            addView(MaterialButton(context).apply {
                setText(R.string.refund_done)
                // Finishes the whole host activity; if the fragment is no longer attached,
                // activity is null and nothing happens.
                setOnClickListener { activity?.finish() }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                topMargin = pad
            })
        }
    }
}
