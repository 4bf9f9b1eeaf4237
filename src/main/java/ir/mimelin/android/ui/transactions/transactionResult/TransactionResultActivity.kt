/*
 * Shows the result of a payment using the transaction and summary rows passed in the launching
 * intent, then decides how the screen is left. onCreate sets up the presenter and view model,
 * builds the view with its click callbacks, and starts coroutines that fill the informationData
 * and chargeNetTransactions caches. For bills, top-ups and internet packages, pressing home asks
 * the view model whether to show a dialog. The dialogShowState collector then checks the current
 * transaction against the caches and either leaves or offers TransactionDialog to save it. Each
 * exit goes through finishAndGoMain, which reopens MainActivity unless the transaction came from
 * in-app navigation.
 */
package ir.mimelin.android.ui.transactions.transactionResult

import analytics.ShopAnalytics
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.inquiry.BillCategory
import common.LinkOpener
import dagger.hilt.android.AndroidEntryPoint
import app.ui.dialog.TransactionDialog
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import ir.mimelin.android.ui.shop.activity.ShopProfileActivity
import ir.mimelin.android.ui.transactions.transactionResult.viewModel.TransactionResultViewModel
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.BimeBazaarActivity
import javax.inject.Inject
import jp.a_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import presenter.CharityPresenter
import toast.MessageToast
import transactionresult.TransactionResultView
import transactionresult.createTransactionResultView

@AndroidEntryPoint(ir.mimelin.android.ui.base.view.BaseActivity::class)
class TransactionResultActivity : Hilt_TransactionResultActivity() {

    @Inject
    lateinit var mPresenter: CharityPresenter

    /**
     * Set only in onCreate from the "transaction" extra. It stays null when that extra is missing
     * or unreadable, and then the home click, the dialog collector and openAddScreen do nothing.
     */
    private var transaction :Transaction? = null

    /**
     * Once the screen is resumed, this shows a confirmation toast, waits one second and then opens
     * MainActivity and finishes. The delay keeps the message on screen before the activity closes.
     */
    override fun resetWidgetValues() {
        super.resetWidgetValues()
        lifecycleScope.launchWhenResumed {
        withContext(Dispatchers.Main) {
            MessageToast.show(this@TransactionResultActivity, "تراکنش با موفقیت به بخش همیشگی ها افزوده شد")
        }
        delay(1000)
        withContext(Dispatchers.Main) {
                startActivity(
                    Intent(
                        this@TransactionResultActivity,
                        MainActivity::class.java
                    )
                )
                finish()
            }
        }
    }


    private val viewModel: TransactionResultViewModel by viewModels()

    /**
     * Sends the current transaction type to viewModel.requestDataType once the screen is resumed.
     * The dialog calls it only when its checkbox is ticked.
     */
    private fun removeDialogShow(){
        lifecycleScope.launchWhenResumed {
        transaction?.transactionType?.let { transactionType ->
                viewModel.requestDataType(transactionType)
            }
      }
    }

    /**
     * Opens the save flow for the current transaction. Top-up and internet-package transactions go
     * to openChargeDetails with true. Any other type does nothing here.
     */
    private fun openAddScreen() {
        transaction?.let { transaction ->
            when (transaction.transactionType) {
                "bill" -> {
                    val type = transaction.info?.bill?.billType
                    if (type != null) {
                        // Mobile and landline bills are identified by phone number and other bill
                        // types by billId. The value is passed to AddBillActivity as "billId"
                        // either way, with "status" set to "save".
                        val isDirectType =
                            type == BillCategory.MOBILE.value || type == BillCategory.LANDLINE.value
                        val id =
                            if (isDirectType) transaction.info?.bill?.phone else transaction.info?.bill?.billId

                        val intent =
                            Intent(this@TransactionResultActivity, AddBillActivity::class.java)
                                .putExtra("status", "save")
                                .putExtra("type", type)
                                .putExtra("billId", id)

                        startActivity(intent)
                    }
                    // Runs whether or not a bill type was found, so a bill without a type just
                    // closes the screen.
                    finish()
                }

                "mobileInternetPackage", "topUp" -> {
                    openChargeDetails(transaction, true)
                }
            }
        }
    }

    private fun showDialogForType() {
        // A null transaction or type becomes an empty string, so the view model always receives a
        // non-null value.
        val transactionType = transaction?.transactionType.orEmpty()
        viewModel.showDialog(transactionType)
    }

    /**
     * Shows TransactionDialog only when a transaction is loaded. With either button, a ticked
     * checkbox first calls removeDialogShow. The left button then opens the save flow, and the
     * right button returns to MainActivity and finishes.
     */
    private fun showTransactionDialog(title: String, description: String) {
        transaction?.let { tx ->
            val dialog = TransactionDialog(this).apply {
                setTransaction(tx)
                setContent(title, description)
                show()
            }
            dialog.setButtonsListener(
                buttonLeftListener = { checked ->
                    if (checked){
                        removeDialogShow()
                    }
                    dismiss()
                    openAddScreen()
                },
                buttonRightListener = { checked ->
                    if (checked){
                        removeDialogShow()
                    }
                    dismiss()
                    startActivity(Intent(this@TransactionResultActivity, MainActivity::class.java))
                    finish()
                }
            )
        }
    }

    /**
     * Appended to on every emission of the view model's chargeNetTransactions. The dialog
     * collector searches it to see whether a top-up or package is already saved.
     */
    private var chargeNetTransactions = ArrayList<Transaction>()
    /**
     * Holds the latest non-null informationData from the view model, because null emissions leave
     * the previous value in place. Its bills are searched to find an already saved bill.
     */
    private var informationData: InformationData? = null


    /**
     * Always finishes the screen. MainActivity is started only when a transaction is loaded and
     * its isInAppNavigation flag is false.
     */
    private fun finishAndGoMain() {
        finish()
        transaction?.let { tx ->
            if (!tx.isInAppNavigation) {
                startActivity(Intent(this@TransactionResultActivity, MainActivity::class.java))
            }
        }
    }

    /**
     * Assigned in onCreate before setContentView. The intent parsing below relies on it already
     * existing.
     */
    private lateinit var layout : TransactionResultView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is set up and attached before the view model receives the view.
        setupPresenter(mPresenter)
        mPresenter.attachView(this)
        viewModel.setView(this)

        lifecycleScope.launchWhenResumed {
            // A true value leads to the per-type duplicate check and a false value leaves the
            // screen. Other transaction types are ignored here.
            viewModel.dialogShowState.collect { shouldShow ->
                if (shouldShow) {
                    transaction?.let { tx ->
                        when (tx.transactionType) {
                            "topUp" -> {
                                // Without top-up info, return@let ends the check, so the screen
                                // neither leaves nor shows the dialog. A match needs the same SIM
                                // number and the same rial price. For example, a cached 50000
                                // top-up does not match a 100000 top-up to the same SIM, so the
                                // dialog is shown.
                                val topUpInfo = tx.info?.topUp ?: return@let
                                val existTx = chargeNetTransactions.find { it ->
                                    topUpInfo.simcardNumber == it.info?.topUp?.simcardNumber &&
                                            tx.priceRial == it.priceRial
                                }
                                if (existTx != null) {
                                    finishAndGoMain()
                                } else {
                                    showTransactionDialog(getString(R.string.add_charge), getString(R.string.save_to_recent_charge_internet))
                                }
                            }

                            "mobileInternetPackage" -> {
                                // A cached package counts as a duplicate only when both packageId
                                // and phone match.
                                val pkgInfo = tx.info?.mobilePackage ?: return@let
                                val existTx = chargeNetTransactions.find { it ->
                                    pkgInfo.packageId == it.info?.mobilePackage?.packageId &&
                                            pkgInfo.phone == it.info?.mobilePackage?.phone
                                }
                                if (existTx != null) {
                                    finishAndGoMain()
                                } else {
                                    showTransactionDialog(getString(R.string.add_internet), getString(R.string.save_to_recent_charge_internet))
                                }
                            }

                            "bill" -> {
                                // Phone-type bills are compared by phone number and others by
                                // billId. If informationData has not loaded yet, existBill is null
                                // and the dialog is shown. A bill transaction without bill info
                                // leaves directly.
                                val billInfo = tx.info?.bill
                                if (billInfo != null) {
                                    val type = billInfo.billType
                                    val isPhoneType = type == BillCategory.MOBILE.value || type == BillCategory.LANDLINE.value

                                    val existBill = if (isPhoneType) {
                                        informationData?.bills?.find { it.bill?.phoneNumber == billInfo.phone }
                                    } else {
                                        informationData?.bills?.find { it.bill?.billId == billInfo.billId }
                                    }

                                    if (existBill != null) {
                                        finishAndGoMain()
                                    } else {
                                        showTransactionDialog(getString(R.string.add_bill_), getString(R.string.save_to_my_bills))
                                    }
                                } else {
                                    finishAndGoMain()
                                }
                            }
                        }
                    }
                } else {
                    finishAndGoMain()
                }
            }
        }

        //================= UI SETUP =================
        layout = createTransactionResultView(
            context = this,
            onSupportClick = { LinkOpener.open("https://helpdesk.example/support", this@TransactionResultActivity) },
            onHomeClick = {
                if (transaction?.transactionType == "bill" || transaction?.transactionType == "mobileInternetPackage" || transaction?.transactionType == "topUp") {
                    // Only the three saveable types go through the dialog flow. Other loaded
                    // transactions leave directly, and a null transaction makes the button do
                    // nothing.
                    showDialogForType()
                }else if (transaction != null){
                    finishAndGoMain()
                }

            },
            onItemClick = {
                openTransactionItem(it)
            },
            onSecondActionClick = { tx ->
                when {
                    // Airline tickets get their own handler and every other transaction uses the
                    // default one.
                    tx.isAirlineTicket -> openAirlineTicket(tx)
                    else -> openDefaultTransaction(tx)
                }
            },
            onFirstActionClick = { tx ->

                when {
                    tx.isShop -> {
                        // Opens the shop profile with a fixed value and closes this screen.
                        ShopProfileActivity.start(this@TransactionResultActivity, 2131362939)
                        finish()
                    }

                    tx.isInsurance -> {
                        // The insurance transaction's identifier is passed as "bimeBazaarId", and
                        // this screen then closes.
                        val intent = a_2.d(this@TransactionResultActivity, BimeBazaarActivity::class.java, emptyArray())
                            .putExtra(
                                "bimeBazaarId", tx.identifier
                            )
                        startActivity(intent)
                        finish()
                    }

                    else -> openTransactionDetail(tx)
                }
            },
            onThirdActionClick = { tx ->
                if (tx.isInquiry) {
                    // Only the six licence, negative-score and fine inquiry kinds open
                    // CarServicesActivity. Any other inquiry kind starts nothing but still
                    // finishes the screen. Non-inquiry transactions leave this button without
                    // effect.
                    val inquiryKind = tx.info?.inquiry?.inquiryKind
                    when (inquiryKind) {
                        Transaction.Inquiry.InquiryType.LicenseStatus,
                        Transaction.Inquiry.InquiryType.NegativeScore,
                        Transaction.Inquiry.InquiryType.CarFinesInquiryWithDetails,
                        Transaction.Inquiry.InquiryType.CarFinesInquiryWithoutDetails,
                        Transaction.Inquiry.InquiryType.MotorFinesInquiryWithoutDetails,
                        Transaction.Inquiry.InquiryType.MotorFinesInquiryWithDetails -> {

                            val intent = Intent(this@TransactionResultActivity, CarServicesActivity::class.java)
                            intent.putExtra("destination", CarServicesActivity.CarServiceType.InquiryResultType.name)
                            // The cast selects the Parcelable putExtra overload, which matches how
                            // the transaction is read back with getParcelableExtra.
                            intent.putExtra("transaction", tx as Parcelable)
                            intent.putExtra("inquiryType", inquiryKind.name)
                            startActivity(intent)
                        }
                        else -> {}
                    }
                    finish()
                }
            },
            onError = {message : String ->
                showErrorMessage(message)
                showError(R.string.txt_try_again)
            }
        )

        // The view must be attached before the intent data below fills its rows and transaction.
        setContentView(layout.root)

        if (intent.hasExtra("data")) {
            // API 33 and later use the typed getter, and older versions fall back to the
            // deprecated untyped one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra("data", BottomSheetRowDataModel::class.java)?.toList()?.let { data ->
                    layout.setRows(data)
                }
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra<BottomSheetRowDataModel>("data")?.toList()
                    ?.let { data ->
                        layout.setRows(data)
                    }
            }
        }

        if (intent.hasExtra("transaction")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The field and the view are set together, so both see the same parsed
                // transaction.
                intent.getParcelableExtra("transaction", Transaction::class.java)?.let { transaction = it  ; layout.setTransaction(it) }
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Transaction>("transaction")
                    ?.let {
                        transaction = it
                        layout.setTransaction(it)
                    }
            }
            // Analytics records the payment result only when the transaction extra was parsed.
            transaction?.let { transaction ->
                ShopAnalytics.trackPaymentResult(transaction)
            }
        }

        // Load the information data first, then the charge/internet transactions
        lifecycleScope.launchWhenResumed{
            // join suspends the outer coroutine until this child completes, so
            // loadChargeNetTransactions is called only after loadInformationData has returned.
            lifecycleScope.launchWhenResumed {
                viewModel.loadInformationData()
            }.join()
            lifecycleScope.launchWhenResumed {
                viewModel.loadChargeNetTransactions()
            }
        }

        lifecycleScope.launchWhenResumed {
            viewModel.informationData.collect { data ->
                data?.let { informationData = data }
            }
        }

        lifecycleScope.launchWhenResumed {
            // New lists are added without clearing the previous contents, so repeated emissions
            // accumulate in the cache.
            viewModel.chargeNetTransactions.collect { transactions ->
                transactions?.let { chargeNetTransactions.addAll(transactions) }
            }
        }

        // Back presses take the same exit path as the leave branches of the dialog flow.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishAndGoMain()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels whatever is still running in lifecycleScope, including the collectors started in
        // onCreate.
        lifecycleScope.cancel()
    }
}
