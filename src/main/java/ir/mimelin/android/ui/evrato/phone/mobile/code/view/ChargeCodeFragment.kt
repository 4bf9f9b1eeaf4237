/*
 * Lets the user choose a mobile operator and a charge amount, then sends a top-up request through
 * the injected presenter. When the view is created, the fragment asks the presenter for the
 * profile, recent top-ups and operator info. The operator-info callback caches the response, and
 * picking an operator then turns that operator's rial prices into toman chips. The confirm button
 * is enabled only while both an operator and a chip are chosen. A click builds the request,
 * records it on the host activity and passes it to the presenter.
 */
package ir.mimelin.android.ui.evrato.phone.mobile.code.view

import analytics.formatPrice
import analytics.setVisible
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import contract.TransactionsView
import app.binding.OperatorDataBinding
import app.inquiry.MobileOperator
import inquiry.OperatorPicker
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.base.view.getBaseActivity
import ir.mimelin.android.widget.OperatorData
import ir.mimelin.android.widget.OperatorListRadioGroup
import javax.inject.Inject
import app.model.RadioThumbModel
import response.OperatorInfoResponse
import app.ui.sheet.ConfirmSheet
import sheet.createConfirmSheet
import app.shop.ui.ChipClickListener
import app.ui.transactions.TransactionsPresenter

@AndroidEntryPoint(BaseFragment::class)
class ChargeCodeFragment : Hilt_ChargeCodeFragment(), TransactionsView, OperatorPicker.OperatorListener, ChipClickListener {

    /**
     * Written by onPositionSelected.
     */
    private var selectedPosition: Int? = null
    /**
     * When set, onViewInitialized uses it to restore the operator selection.
     */
    private var pendingRequest: MobileTopUpTransactionRequest? = null
    /**
     * Cached by onOperatorInfoLoaded and read by onOperatorChanged. While it is null, choosing an
     * operator fills no price chips.
     */
    private var operatorInfo: OperatorInfoResponse.OperatorInfo? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Every binding?.run block does nothing
     * outside that window.
     */
    var binding: OperatorDataBinding? = null

    @Inject
    lateinit var mPresenter: TransactionsPresenter<TransactionsView>
    private var helper: ConfirmSheet? = null

    override fun onViewInitialized(view: View) {
        binding?.run {
            helper = requireContext().createConfirmSheet()

            setupConfirmClick()
            operatorData.setClickListener(this@ChargeCodeFragment)

            // Fill the operator chips and preselect Shatel once the views are laid out
            root.post {
                operatorRadioGroup.post {
                    operatorRadioGroup.setChipGroupData()
                    operatorRadioGroup.selectOperator(MobileOperator.SHATEL)
                }
            }

            // Runs after the post calls are queued but before they execute. This restore happens
            // ahead of the deferred Shatel preselection.
            if (pendingRequest != null) {
                applyPendingRequest()
            }

            // Each operator change re-checks the confirm button first and only then rebuilds the
            // price chips, so the check runs against the chip state from before the rebuild.
            operatorRadioGroup.setMCheckedChangeListener(object :
                OperatorListRadioGroup.OnOperatorSelectedListener {
                override fun onOperatorSelected(operator: MobileOperator?) {
                    updateConfirmButton()
                    operator?.value?.let { onOperatorChanged(it) }
                }
            })
        }

    }

    /**
     * Only MCI, Irancell and Rightel produce chips. Any other operator, including the preselected
     * Shatel, falls through to Unit and leaves the chip row as it was. Each branch finds the
     * matching operator entry and reads the prices from its first details entry. Prices are rial
     * strings divided by 10 for toman display, so "50000" shows as 5000 formatted, while rialValue
     * keeps "50000".
     */
    private fun onOperatorChanged(operatorName: String) = binding?.run {
        tvPrice.setVisible()

        val priceList = ArrayList<RadioThumbModel>()
        val label = getString(R.string.toman)

        // Each branch reuses the same priceList, so every matching operator entry appends its
        // prices to the chips already collected.
        if (operatorName == MobileOperator.MCI.value) {
            operatorInfo?.operators?.forEach { operator ->
                if (operator.operatorName == MobileOperator.MCI.value) {
                    operator.operatorInfoDetails?.get(0)?.prices?.forEach { rialPrice ->
                        val priceRial = rialPrice.toInt()
                        priceList.add(
                            RadioThumbModel(
                                label = label,
                                value = (priceRial / 10).toLong().formatPrice(),
                                rialValue = priceRial.toString(),
                                type = 2
                            )
                        )
                    }

                    operatorData.setData(priceList, OperatorData.OperatorDataType.PriceType)
                }
            }
        } else if (operatorName == MobileOperator.IRANCELL.value) {
            operatorInfo?.operators?.forEach { operator ->
                if (operator.operatorName == MobileOperator.IRANCELL.value) {
                    operator.operatorInfoDetails?.get(0)?.prices?.forEach { rialPrice ->
                        val priceRial = rialPrice.toInt()
                        priceList.add(
                            RadioThumbModel(
                                label = label,
                                value = (priceRial / 10).toLong().formatPrice(),
                                rialValue = priceRial.toString(),
                                type = 2
                            )
                        )
                    }

                    operatorData.setData(priceList, OperatorData.OperatorDataType.PriceType)
                }
            }
        } else if (operatorName == MobileOperator.RIGHTEL.value) {
            operatorInfo?.operators?.forEach { operator ->
                if (operator.operatorName == MobileOperator.RIGHTEL.value) {
                    operator.operatorInfoDetails?.get(0)?.prices?.forEach { rialPrice ->
                        val priceRial = rialPrice.toInt()
                        priceList.add(
                            RadioThumbModel(
                                label = label,
                                value = (priceRial / 10).toLong().formatPrice(),
                                rialValue = priceRial.toString(),
                                type = 2
                            )
                        )
                    }
                    operatorData.setData(priceList, OperatorData.OperatorDataType.PriceType)
                }
            }
        } else {
            Unit
        }

    }

    /**
     * Both checks treat a null or empty value as not selected. For example, a chosen operator with
     * no chip tag keeps the button disabled.
     */
    fun updateConfirmButton() {
        binding?.run {
            val operatorSelected =
                operatorRadioGroup.getSelectedOperator()?.value?.isNotEmpty() == true
            val chipSelected = operatorData.selectedChipTag?.isNotEmpty() == true
            btnConfirm.isEnabled = operatorSelected && chipSelected
        }
    }

    /**
     * The label is in thousands of toman, so a priceToman of 20000 becomes the value "20". Then
     * the operator group is reset to the request's operator, falling back to Irancell when it has
     * none.
     */
    fun applyPendingRequest() = binding?.run {
        if (pendingRequest != null) {
            val label = getString(R.string.thousand_toman)
            val list = ArrayList<RadioThumbModel>()
            // Any exception from the price conversion is printed and ignored, so the operator
            // reset below still runs.
            try {
                list.add(
                    RadioThumbModel(
                        label = label,
                        value = (pendingRequest!!.priceToman().toInt() / 1000).toString(),
                        rialValue = pendingRequest!!.priceRial,
                        isSelected = true,
                        type = 2
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            operatorRadioGroup.resetSelection(
                MobileOperator.parse(
                    pendingRequest!!.operator ?: MobileOperator.IRANCELL.value
                )
            )
        }
    }

    /**
     * Validates in a fixed order: operator first, then price. The first missing value shows its
     * error and ends the click without sending anything.
     */
    fun setupConfirmClick() = binding?.run {
        btnConfirm.setOnClickListener {
            val request = MobileTopUpTransactionRequest().apply {
                direct = false
            }

            operatorRadioGroup.getSelectedOperator()?.let { selectedOperator ->
                request.operator = selectedOperator.value

            } ?: run {
                showError(R.string.msg_select_phone_operator)
                return@setOnClickListener
            }

            operatorData.selectedChipTag?.let { chipTag ->
                request.priceRial = chipTag.replace(',', ' ').trim()
            } ?: run {
                showError(R.string.msg_select_price_operator)
                return@setOnClickListener
            }

            // The request is stored on the activity before the presenter sends it.
            getBaseActivity()?.setTransactionState(request)
            mPresenter.requestTopUp(request)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OperatorDataBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * The presenter is detached and the references are cleared before super. After this, the
     * binding-based methods become no-ops until the next onCreateView.
     */
    override fun onDestroyView() {
        mPresenter.onDetach()
        binding = null
        helper = null
        super.onDestroyView()
    }

    /**
     * Reattaches after onDestroyView has detached the presenter, and registers the presenter with
     * the host activity.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.onAttach(this)
        getBaseActivity()?.setPresenter(mPresenter)
    }

    /**
     * Attaches the presenter before starting the three loads. onResume attaches it again later in
     * the same startup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mPresenter.onAttach(this)
        mPresenter.loadProfile()
        mPresenter.loadRecentTopUps()
        mPresenter.loadOperatorInfo()
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {}

    override fun onTransactionsLoaded(list: List<Transaction>) {

    }

    override fun onPositionSelected(position: Int, withHand: Boolean) {
        selectedPosition = position
    }

    /**
     * The tag is not read here. The button state comes from operatorData.selectedChipTag.
     */
    override fun onChipClick(tag: String, withHand: Boolean) {
        updateConfirmButton()
    }

    /**
     * A response whose nested data is null leaves the previous cache in place.
     */
    override fun onOperatorInfoLoaded(result: OperatorInfoResponse) {
        result.data?.data?.let { data ->
            operatorInfo = data
        }
    }


}
