package ir.mimelin.android.widget

import analytics.FontUtils
import analytics.dp
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.inquiry.FlightType
import ir.mimelin.android.R

/**
 * Two-segment switch between a one-way and a round trip. A tap is handled by the screen through
 * setOnClickListener, which calls [toggle] and reads [currentState].
 */
class TripTypeView(context: Context) : LinearLayout(context) {

    var currentState: FlightType = FlightType.ONE_WAY
        private set

    private val oneWay = segment(R.string.flight_one_way)
    private val roundTrip = segment(R.string.flight_round_trip)

    init {
        orientation = HORIZONTAL
        background = GradientDrawable().apply {
            cornerRadius = 20.dp.toFloat()
            setColor(ContextCompat.getColor(context, R.color.card))
        }
        isClickable = true
        addView(oneWay)
        addView(roundTrip)
        render()
    }

    private fun segment(text: Int) = TextView(context).apply {
        setText(text)
        typeface = FontUtils.getTypeface(context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        gravity = Gravity.CENTER
        setPadding(16.dp, 8.dp, 16.dp, 8.dp)
    }

    /** Shows [state]; [animate] is accepted for callers that animate the change (this view does not). */
    fun setState(state: FlightType, animate: Boolean) {
        currentState = state
        render()
    }

    /** Switches to the other trip type. */
    fun toggle() = setState(if (currentState == FlightType.ONE_WAY) FlightType.ROUND_TRIP else FlightType.ONE_WAY, true)

    private fun render() {
        val selected = ContextCompat.getColor(context, R.color.wallet_balance)
        val normal = ContextCompat.getColor(context, R.color.gray_e)
        listOf(oneWay to FlightType.ONE_WAY, roundTrip to FlightType.ROUND_TRIP).forEach { (view, type) ->
            val active = type == currentState
            view.setTextColor(if (active) ContextCompat.getColor(context, R.color.white) else normal)
            view.background = if (active) GradientDrawable().apply {
                cornerRadius = 20.dp.toFloat()
                setColor(selected)
            } else null
        }
    }
}
