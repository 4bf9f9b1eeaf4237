package ir.mimelin.android.ui.evrato.moneytransfer.navigateToBankPortal

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity

/**
 * The page of a transfer paid on the bank's gateway: it says so and, on the button, lets the host
 * open the gateway with the payment it holds.
 */
class NavigateToBankPortalFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            addView(TextView(ctx).apply {
                setText(R.string.navigate_to_bank_portal)
                gravity = Gravity.CENTER
            })
            addView(MaterialButton(ctx).apply {
                setText(R.string.pay)
                setOnClickListener { (requireActivity() as MoneyTransferActivity).handleFragmentResult() }
            })
        }
    }
}
