/*
 * Backs a transaction result screen: it loads the user's information and transactions through
 * DataManager via safeApiCall, publishes them in state flows, and emits dialog visibility on a
 * shared flow. An optional PaymentView, attached with setView, gets progress, form and message
 * calls. Calls made before setView skip those view updates.
 */
package ir.mimelin.android.ui.transactions.transactionResult.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiResult
import api.safeApiCall
import app.datamanager.DataManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.dialog.DialogData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ui.payment.PaymentView

@HiltViewModel
class TransactionResultViewModel @Inject constructor(val dataManager: DataManager) : ViewModel() {

    /**
     * Stays null until setView runs. Every use is a safe call, so earlier loads update no view.
     */
    private var view: PaymentView? = null

    var informationData = MutableStateFlow<InformationData?>(null)
        private set
    var chargeNetTransactions = MutableStateFlow<ArrayList<Transaction>?>(null)
        private set

    /**
     * It has no replay, so a value emitted while nothing collects is lost.
     */
    var dialogShowState = MutableSharedFlow<Boolean>()
        private set

    fun showDialog(dataType: String) {
        viewModelScope.launch {
            // A type with no stored dialog data counts as shown (true).
            dialogShowState.emit(dataManager.getDialogData(dataType)?.show ?: true)
        }
    }

    fun loadChargeNetTransactions() {
        viewModelScope.launch {
            val result = safeApiCall(view = view) { dataManager.getUserShortcuts() }

            // This runs after the request finishes, whatever the result.
            view?.showProgress()
            when (result) {
                is ApiResult.SuccessResult -> {
                    // A null at any level leaves the previous list unchanged.
                    result.data?.data?.transactions?.let {
                        chargeNetTransactions.emit(it)
                    }
                }
                else -> {}
            }
        }
    }

    fun loadInformationData() {
        view?.clearForm()
        viewModelScope.launch {
            // The request runs in a child coroutine of the launched job
            launch {
                val result = safeApiCall(view = view) {
                    dataManager.getMyInformation()
                }
                when (result) {
                    is ApiResult.SuccessResult -> {
                        // A success whose payload is null still emits null, clearing the earlier
                        // value.
                        informationData.emit(result.data?.data)
                    }

                    is ApiResult.ErrorResult -> {
                        // Only error results reach the view here. Other non-success results are
                        // ignored silently.
                        view?.showProgress()
                        view?.showMessage("${result.error}")
                    }
                    else -> {}
                }
            }
        }
    }

    fun requestDataType(type: String) {
        // Stores show = false for this type, which showDialog reads back.
        dataManager.setDialogData(DialogData(type, false))
    }

    fun setView(view: PaymentView) {
        this.view = view
    }

}
