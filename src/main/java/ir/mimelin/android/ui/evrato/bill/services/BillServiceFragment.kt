/*
 * Lets the user enter or scan a bill id and payment id, look up the bill, and pay the amount it
 * shows. The fields are filled from the navigation arguments, by hand, or from a scan that goes
 * through a camera permission request, BarcodeScanActivity and onActivityResult. The inquiry
 * button sends a request with an empty amount through the presenter. onBillInfoLoaded shows the
 * answer as one list item, and tapping that item sends a request carrying the amount to payBill.
 * The presenter is attached in onViewCreated and detached in onDestroyView, and any edit to either
 * field clears the shown bill.
 */
package ir.mimelin.android.ui.evrato.bill.services

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import analytics.Logger
import analytics.ShopAnalytics
import analytics.enable
import androidx.navigation.fragment.navArgs
import app.bill.BillTransactionRequest
import databinding.BillServiceBinding
import app.inquiry.InquiryAdapter
import intents.IntentFactory
import ir.mimelin.android.R
import navargs.BillServiceFragmentArgs
import api.bill.BillPaymentHelper
import app.presenter.base.BasePresenterContract
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ir.mimelin.android.ui.base.view.BaseFragment::class)
class BillServiceFragment : Hilt_BillServiceFragment(), android.text.TextWatcher {

    /**
     * billId and payId may be null and are used only when non-empty; fromBarcode chooses the scan
     * flow and which analytics event is sent on payment.
     */
    private val args: BillServiceFragmentArgs by navArgs()

    @javax.inject.Inject
    internal lateinit var mPresenter: BasePresenterContract<Any>
    /**
     * Null until initViews runs; holds at most one ChargeItem at a time.
     */
    internal var adapter: InquiryAdapter? = null

    private lateinit var mBinding : BillServiceBinding

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        mBinding = BillServiceBinding.inflate(inflater)

        return mBinding.root
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        baseActivity()?.setPresenter(mPresenter)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        mPresenter.onAttach(this)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Detached before super so the presenter stops reaching the view before the view is torn
        // down.
        mPresenter.onDetach()
        super.onDestroyView()
    }

    override fun initViews(view: android.view.View) {

        args.billId?.let {
            if (it.isNotEmpty()) {
                mBinding.etBillId.setText(it)
            }
        }
        args.payId?.let {
            if (it.isNotEmpty()) {
                mBinding.etPayId.setText(it)
            }
        }

        // The text watchers are only added later in setupListeners, so the setText calls above do
        // not run afterTextChanged; this check stands in for it and accepts any non-empty text,
        // unlike the length above 2 used there.
        if (mBinding.etPayId.text.isNotEmpty() &&
            mBinding.etBillId.text.isNotEmpty()) {
            mBinding.btnInquiry.enable()
        }


        // Only ChargeItem taps act; the request takes the current field text plus the item's
        // amount, for example an amount of 120000 becomes "120000".
        adapter = InquiryAdapter(mutableListOf(),
            { item ->
                if (item is InquiryAdapter.InquiryItem.ChargeItem) {
                    val request = BillTransactionRequest(
                            mBinding.etBillId.text,
                            mBinding.etPayId.text,
                            item.data.amount.toString()
                    )
                    baseActivity()?.setTransactionState(request)
                    if (args.fromBarcode) {
                        ShopAnalytics.instance.trackPayBarcodeBill()
                    } else {
                        ShopAnalytics.instance.trackPayIdBill()
                    }
                    mPresenter.payBill(request, item.data)
                }
            }
        )
        adapter?.setRecyclerView(mBinding.rv)
        mBinding.rv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
            requireContext(), androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false
        )
        mBinding.rv.adapter = adapter

        setupListeners()
        // Opened to scan: ask for the camera; onRequestPermissionsResult then opens the scanner.
        if (args.fromBarcode && mBinding.etBillId.text.isEmpty()) {
            // Skipped when a bill id already came in the arguments, so a prefilled screen does not
            // reopen the camera.
            requestPermissions(arrayOf(android.Manifest.permission.CAMERA), CAMERA_CODE)
        }
    }

    /**
     * A null bill leaves the list as it was; otherwise the list is replaced by a single charge
     * item.
     */
    override fun onBillInfoLoaded(
        request: BillTransactionRequest,
        billInfo: BillPaymentHelper.BillInfo?
    ) {
        if (billInfo != null) {
            adapter?.updateItems(listOf(billInfo).map { InquiryAdapter.InquiryItem.ChargeItem(it) })
        }
    }

    private fun setupListeners() {
        mBinding.btnInquiry.setOnClickListener {
            onInquiryClicked(mBinding, this, it)
        }
        // Both fields share this watcher, so editing either one clears the results and rechecks
        // the button.
        mBinding.etBillId.addTextWatcher(this)
        mBinding.etPayId.addTextWatcher(this)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            CAMERA_CODE -> {
                // A denied or cancelled request (empty grantResults) does nothing, and the fields
                // stay open for typing.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    startActivityForResult(
                        IntentFactory.createIntent(requireActivity(), BarcodeScanActivity::class.java, emptyArray()),
                        BARCODE_REQUEST_CODE
                    )
                }
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled scan or an empty result returns with no message.
        if (requestCode == BARCODE_REQUEST_CODE && resultCode == Activity.RESULT_OK &&
            data != null && data.extras != null) {
            val extras = data.extras
            if (extras!!.containsKey(BarcodeScanActivity.getResultExtraKey()) &&
                extras.containsKey(BarcodeScanActivity.getFormatExtraKey())) {
                val result = extras.getString(BarcodeScanActivity.getResultExtraKey())
                val format = extras.getString(BarcodeScanActivity.getFormatExtraKey())
                // A result shorter than 13 characters changes neither field and shows no message.
                Logger.log("BillServiceFragment , result = $result , format=$format")
                // The first 13 characters are the bill id, the rest is the payment id
                if (result != null && result.length >= 13) {
                    mBinding.etBillId.setText(result.substring(0 , 13))
                    try {
                        // If the scan is exactly 13 characters, the remainder is empty and toLong
                        // throws; text that is not digits also throws. In those cases the bill id
                        // is already set and the pay id keeps its old text. For example, "…00456"
                        // after the bill id becomes "456".
                        val sTemp = result.substring(13)
                        val billID = sTemp.toLong()
                        mBinding.etPayId.setText(billID.toString())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Shown only when either the text extra or the format extra is missing.
                showMessage(R.string.barcode_not_found)
            }
        }
    }

    private fun onInquiryClicked(binding: BillServiceBinding, fragment: BillServiceFragment, it: android.view.View?) {
        // Only the bill id is required here; the pay id may be empty when the request is built.
        if (binding.etBillId.text.isEmpty()) {
            binding.etBillId.setError(R.string.enter_bill_id)
            return
        }
        // The empty amount marks this as an inquiry, while the list click builds the same request
        // with the amount for payment.
        val request = BillTransactionRequest(
            binding.etBillId.text,
            binding.etPayId.text,
            ""
        )
        fragment.baseActivity()?.setTransactionState(request)
        fragment.mPresenter.inquireBill(request)
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun afterTextChanged(editable: android.text.Editable?) {
        // Clears the old bill so a tap cannot pay an earlier amount against ids that have since
        // been changed.
        adapter?.updateItems(emptyList())
        // For example, bill id "123" with pay id "45" disables the button, and both at three or
        // more characters enable it.
        mBinding.btnInquiry.isEnabled = (mBinding.etBillId.text.length > 2 && mBinding.etPayId.text.length > 2)
    }

    companion object {
        /**
         * Compared only in onRequestPermissionsResult and onActivityResult to match each callback
         * to its request.
         */
        private const val CAMERA_CODE = 52364
        private const val BARCODE_REQUEST_CODE = 10235
    }

}
