/*
 * Builds the first screen of the bills graph in code: a scrolling column with one full-width
 * button per bill service. Utility and phone bills start their own activities, each with a page
 * index in the extras. Paying by id, by typed id or by barcode, and the batch cart navigate inside
 * the graph instead. Utility bills carry the type's enum name with the page as text, while phone
 * bills carry a section string with the page as an Int.
 */
package ir.mimelin.android.ui.evrato.bill.self.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.bill.inquiry.phone.BillPhoneActivity
import ir.mimelin.android.ui.evrato.bill.inquiry.utility.BillUtilityActivity
import navargs.BillServiceFragmentArgs

/**
 * Start of the bills graph: one entry per bill service. Utility bills open the inquiry screen of
 * their type, phone bills the phone inquiry of their section; paying by id (typed or scanned) and
 * the batch payment stay inside the graph.
 */
class BillFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // 16 dp turned into pixels. At a density of 2.0 this is 32 px on every side.
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        // A local helper that appends one full-width button to the column, so the order of the
        // calls below is the order of the buttons on screen.
        fun entry(@StringRes title: Int, onClick: () -> Unit) = column.addView(
            MaterialButton(ctx).apply {
                setText(title)
                setOnClickListener { onClick() }
            },
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT),
        )
        // Each utility type opens a fixed page: water 2, electricity 1, gas 0.
        entry(R.string.water_bills) { openUtility(BillUtilityActivity.BillType.BILL_WATER, 2) }
        entry(R.string.electricity_bills) { openUtility(BillUtilityActivity.BillType.BILL_ELEC, 1) }
        entry(R.string.gas_bills) { openUtility(BillUtilityActivity.BillType.BILL_GAS_SUBSCRIPTION, 0) }
        // The sections "mobile" and "landLine" go with pages 0 and 1.
        entry(R.string.mobile_bills) { openPhone("mobile", 0) }
        entry(R.string.landline_bills) { openPhone("landLine", 1) }
        entry(R.string.pay_with_id) { openPayById(false) }
        entry(R.string.scan_bill_barcode) { openPayById(true) }
        // The cart stays inside this graph, so it shares the activity with the chooser it opens.
        entry(R.string.bills_batch_payment) { findNavController().navigate(R.id.depositBatchPayment) }
        return ScrollView(ctx).apply { addView(column) }
    }

    /**
     * The type is sent by its enum name and the page as a String, for example BILL_ELEC with "1".
     */
    private fun openUtility(type: BillUtilityActivity.BillType, page: Int) {
        startActivity(
            Intent(requireContext(), BillUtilityActivity::class.java)
                .putExtra("BILL_TYPE", type.name)
                .putExtra("page", page.toString()),
        )
    }

    /**
     * Unlike openUtility, the page is put as an Int extra.
     */
    private fun openPhone(section: String, page: Int) {
        startActivity(
            Intent(requireContext(), BillPhoneActivity::class.java)
                .putExtra("section", section)
                .putExtra("page", page),
        )
    }

    /** The pay-by-id screen; fromBarcode makes it start with the barcode scanner. */
    private fun openPayById(fromBarcode: Boolean) {
        // Both leading arguments are null, so the pay-by-id screen opens with no bill filled in.
        // Only the barcode flag differs between the two entries.
        findNavController().navigate(R.id.billDetailFragment, BillServiceFragmentArgs(null, null, fromBarcode).toBundle())
    }
}
