/*
 * Shows the bills found by a phone bill inquiry as a list and pays the one the user taps through
 * the injected presenter. The bills arrive as a serialized ArrayList in the intent, and a missing
 * or wrong-typed extra gives an empty list. The presenter is attached and registered before the
 * list is built and is detached in onDestroy. Subclasses change only the toolbar title, through
 * titleRes.
 */
package ir.mimelin.android.ui.evrato.bill.inquiry.phone

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.bill.BillInfo
import app.bill.BillInquiryPhone
import app.bill.BillMobileInfoRequest
import app.inquiry.InquiryAdapter
import appbar.getToolbarComponent
import batch.NAVIGATION_ARGS_PAYMENT_DATA
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import javax.inject.Inject
import presenter.BasePresenter

/**
 * Shows the bills found by a landline bill inquiry (the mid-term and the final bill, from the
 * NAVIGATION_ARGS_PAYMENT_DATA extra) and pays the one chosen through the payment presenter.
 */
@AndroidEntryPoint(ir.mimelin.android.ui.base.view.BaseActivity::class)
open class BillLandLineConfirmActivity : Hilt_BillLandLineConfirmActivity() {

    /**
     * The presenter is typed over Any, so any view type can be attached to it. This activity
     * attaches itself in onCreate.
     */
    @Inject
    lateinit var mPresenter: BasePresenter<Any>

    /** Title of the screen's app bar. */
    @StringRes
    protected open val titleRes: Int = R.string.bill_inquiry

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached before the list can take a tap, so pay() never reaches a presenter without a
        // view.
        mPresenter.attachView(this)
        registerPresenter(mPresenter)

        // Each bill is wrapped as a FineItem. The click handler pays only FineItems and ignores
        // any other kind of item.
        val adapter = InquiryAdapter(bills().map<_, InquiryAdapter.InquiryItem> { InquiryAdapter.InquiryItem.FineItem(it) }.toMutableList(), { item ->
            if (item is InquiryAdapter.InquiryItem.FineItem) pay(item.data)
        })
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@BillLandLineConfirmActivity, RecyclerView.VERTICAL, false)
        }
        adapter.setRecyclerView(list)
        list.adapter = adapter
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The list below gets height 0 with
            // weight 1, so it fills the space under the toolbar.
            addView(getToolbarComponent(titleRes).root, LinearLayout.LayoutParams(-1, -2))
            addView(list, LinearLayout.LayoutParams(-1, 0, 1f))
        })
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private fun bills(): List<BillInquiryPhone> =
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the typed overload is used. Either way the result is cast to a list of
            // bills, and a failed cast or a missing extra becomes an empty list.
            intent.getSerializableExtra(NAVIGATION_ARGS_PAYMENT_DATA, ArrayList::class.java)
        } else {
            intent.getSerializableExtra(NAVIGATION_ARGS_PAYMENT_DATA)
        } as? ArrayList<BillInquiryPhone>).orEmpty()

    /** Sends the payment of [bill]; the presenter takes the user on to the bank gateway. */
    private fun pay(bill: BillInquiryPhone) {
        // Only the bill and payment ids are carried into the presenter's BillInfo.
        val billInfo = BillInfo(billId = bill.billId, paymentId = bill.paymentId)
        // A missing "phone" extra is sent as an empty string. The price is sent as the decimal
        // text of priceRial.
        val request = BillMobileInfoRequest(
            phone = intent.getStringExtra("phone") ?: "",
            billInfo = billInfo,
            priceRial = bill.priceRial.toString(),
        )
        mPresenter.payBillInfo(request, billInfo)
    }

    override fun onDestroy() {
        // The view is detached before super.onDestroy, so late presenter callbacks find no view.
        mPresenter.detachView()
        super.onDestroy()
    }
}
