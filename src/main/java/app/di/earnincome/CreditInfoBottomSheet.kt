/*
 * A bottom sheet built in code: its setters store the close callback, the minimum and the current
 * credit in fields, and onCreateView reads them once to fill one message and an OK button. The
 * setters must run before the view is made, because later calls do not change a sheet already
 * shown. Nothing is saved in the bundle, so a recreated sheet shows "0" and 0 and has no close
 * callback.
 */
package app.di.earnincome

import analytics.FontUtils
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R

/**
 * Shown instead of the convert sheet when the profit is below the smallest transfer: it tells
 * the current credit and the minimum (toman).
 */
class CreditInfoBottomSheet : BottomSheetDialogFragment() {

    /**
     * While this is null the OK button does nothing, and the button never closes the sheet by
     * itself.
     */
    private var onClose: (() -> Unit)? = null
    private var minimumCredit = 0
    private var currentCredit = "0"

    fun setOnCloseClickListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setMinimumCredit(credit: Int) {
        minimumCredit = credit
    }

    fun setCurrentCredit(credit: String) {
        currentCredit = credit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                typeface = FontUtils.regular(context)
                textSize = 14f
                text = getString(R.string.credit_below_minimum, currentCredit, minimumCredit.toString())
            })
            addView(MaterialButton(context).apply {
                text = getString(R.string.ok)
                setOnClickListener { onClose?.invoke() }
            })
        }
    }
}
