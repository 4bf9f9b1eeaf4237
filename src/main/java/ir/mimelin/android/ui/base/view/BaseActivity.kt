package ir.mimelin.android.ui.base.view

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Parcelable
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import analytics.PriceFormatter
import api.DisposableObserverAdapter
import api.response.PaymentUrlResponse
import api.response.WithdrawalResponse
import api.user.ShortcutsResponse
import app.bill.BillMobileInfoRequest
import app.bill.BillTransactionRequest
import app.datamanager.DataManager
import app.flight.model.FlightBookingRequest
import app.inquiry.BillCategory
import app.flight.model.FlightInfo
import app.flight.model.UrlResponse
import app.inquiry.DeepLinkRouter
import app.insurance.fire.PrivoTraPurchaseRequest
import app.model.AppSettings
import app.mvp.base.PaymentPresenter
import app.ui.sheet.TransactionResultSheet
import base.BackPressHandler
import billing.BillInfo
import api.bill.BillPaymentHelper
import com.google.android.material.snackbar.Snackbar
import common.SafeResult
import contact.ContactInfo
import inquiry.MotorFinesInquiryRequest
import inquiry2.InquiryRequest
import inquiry2.LicenseStatusRequest
import inquiry2.NegativeScoreRequest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.AddCreditRequest
import ir.mimelin.android.data.model.api.transaction.ChargeRequest
import ir.mimelin.android.data.model.api.transaction.MobileTopUpTransactionRequest
import ir.mimelin.android.data.model.api.transaction.NetPackageTransactionRequest
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.data.model.api.transaction.TransactionCharity
import ir.mimelin.android.data.model.api.transaction.TransactionRequest
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.useful.FlightPurchaseDetailBottomSheet
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.ui.useful.PurchaseDetailBottomSheet
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel
import ir.mimelin.android.ui.wallet.credit.AddCreditBottomSheet
import markup.ApiResponse
import mpl.MplTokenResponse
import java.util.Locale

/**
 * Base of the app's activities. It is the [PaymentView][ui.payment.PaymentView] every payment
 * presenter reports to: it shows loading and messages, asks for login, and runs the payment
 * flow — a created transaction opens the payment sheet, whose choice pays from the wallet, opens
 * a bank gateway or goes through the MPL token; the paid transaction opens its result screen.
 * Screens register the presenter that serves these steps with [registerPresenter] (or one of its
 * other names). It also answers the buttons of the transaction sheet.
 */
abstract class BaseActivity :
    AppCompatActivity(),
    BackPressHandler,
    TransactionResultSheet.TransactionResultListener {

    private val appDataManager: DataManager get() = (application as Base).dataManager

    private var paymentPresenter: PaymentPresenter<*>? = null

    /** The presenter the payment steps go through, as registered by the screen. */
    val registeredPresenter: PaymentPresenter<*>? get() = paymentPresenter
    private var loadingDialog: Dialog? = null

    /** The payment the open payment sheet is for; the MPL token step continues it. */
    private var pendingPayment: PaymentUrlResponse? = null

    private var mplToken: MplTokenResponse? = null

    /** The request of the payment in progress, as the screen set it. */
    var transactionState: Any? = null
        private set

    private var paymentRequest: TransactionRequest? = null
    private var withdrawMode = false

    /** (transaction identifier, deleted) after a delete asked from the transaction sheet. */
    val statusLiveData = MutableLiveData<Pair<String, Boolean>>()

    /** (identifier, done) of identifier requests made through [liveData2]'s observers. */
    val liveData2 = MutableLiveData<Pair<String, Boolean>>()

    // ---- presenter registration -------------------------------------------------------------

    /** Makes [presenter] the one the payment steps of this screen go through. */
    fun registerPresenter(presenter: Any?) {
        paymentPresenter = presenter as? PaymentPresenter<*>
    }

    fun setPresenter(presenter: Any?) = registerPresenter(presenter)

    fun attachPresenter(presenter: Any?) = registerPresenter(presenter)

    fun attachPaymentPresenter(presenter: Any?) = registerPresenter(presenter)

    fun setupPresenter(presenter: Any?) = registerPresenter(presenter)

    fun setTransactionState(request: Any?) {
        transactionState = request
    }

    fun presenter(presenter: Any?) = registerPresenter(presenter)

    fun addPresenter(presenter: Any?) = registerPresenter(presenter)

    /** Starts the screen's payment from [request]. */
    fun setTransactionRequest(request: TransactionRequest?) = setPaymentRequest(request)

    /** The MPL token of the payment in progress (see [showMplToken]). */
    fun getPaymentConfig(): MplTokenResponse? = mplToken

    /** The payment in progress, as its creation answered. */
    fun getPaymentInfo(): PaymentUrlResponse? = pendingPayment

    /** Shows [transaction]'s receipt; nothing when there is none. */
    fun showTransaction(transaction: Transaction?) {
        transaction?.let { openTransaction(it) }
    }

    fun setPaymentRequest(request: TransactionRequest?) {
        paymentRequest = request
    }

    /** In withdraw mode a finished transfer closes the screen after its message. */
    fun setWithdrawMode(enabled: Boolean) {
        withdrawMode = enabled
    }

    /** Sends a withdrawal or transfer [request] through the registered presenter. */
    fun submitPayment(request: TransactionRequest) {
        paymentRequest = request
        paymentPresenter?.transferCard(request)
    }

    // ---- helpers the screens call -----------------------------------------------------------

    /** Set-up hooks a screen overrides to build its views and start observing its state. */
    open fun initViews() {}

    open fun initObservers() {}

    @JvmName("applyLoading")
    fun setLoading(loading: Boolean) = if (loading) showLoading() else hideLoading()

    /** False while a request's loading dialog is up, so a second load waits for it. */
    open fun isLoadingAllowed(): Boolean = loadingDialog?.isShowing != true

    fun checkPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermission(permissions: Array<String>, requestCode: Int) =
        ActivityCompat.requestPermissions(this, permissions, requestCode)

    /** Shows this screen's texts in [language] (e.g. "fa"). */
    @Suppress("DEPRECATION")
    fun setLocale(language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val config = Configuration(resources.configuration).apply { setLocale(locale) }
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /** The same as [setLocale]. */
    fun setAppLanguage(language: String) = setLocale(language)

    open fun showError(resId: Int) = showResourceError(resId)

    private var inquiryBill: BillPaymentHelper.BillInfo? = null

    /** Keeps the bill the inquiry returned; [paymentCallback] hands it to the payment. */
    fun setInquiryHandler(bill: BillPaymentHelper.BillInfo) {
        inquiryBill = bill
    }

    val paymentCallback: BillPaymentHelper.BillInfo? get() = inquiryBill

    fun showResMessage(resId: Int) = showMessage(getString(resId))

    open fun showMessage(resId: Int) = showResMessage(resId)

    fun showToast(resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()

    fun hideKeyboard() {
        val view = currentFocus ?: window?.decorView ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
        currentFocus?.clearFocus()
    }

    /** Copies [text]; [notify] also tells the user it was copied. */
    fun copyToClipboard(text: String, notify: Boolean = false): Boolean {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return false
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text))
        if (notify) Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
        return true
    }

    /** The contact picked from the phone numbers (ACTION_PICK): its number, digits only, and name. */
    /** Same as [getContactFromIntent]. */
    fun getContactFromResult(data: Intent?): ContactInfo? = getContactFromIntent(data)

    fun hasPermission(permission: String): Boolean = checkPermission(permission)

    fun getContactFromIntent(data: Intent?): ContactInfo? {
        val uri = data?.data ?: return null
        val columns = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
        contentResolver.query(uri, columns, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return null
            val number = cursor.getString(0)?.filter { it.isDigit() }
            return ContactInfo(phoneNumber = number, name = cursor.getString(1))
        }
        return null
    }

    /** Shows the guide markups stored under [key] (a `markupKey://` link). */
    fun setMarkUpKey(key: String) {
        paymentPresenter?.applyMarkup(key)
    }

    /** Opens the result screen of [transaction], with the rows of its details. */
    fun openTransaction(transaction: Transaction) {
        startActivity(
            Intent(this, TransactionResultActivity::class.java)
                .putExtra("transaction", transaction as Parcelable)
                .putParcelableArrayListExtra("data", resultRows(transaction)),
        )
    }

    /** The details the result screen lists: order id, title, amount, date and a bill's ids. */
    private fun resultRows(transaction: Transaction): ArrayList<BottomSheetRowDataModel> {
        val toman = transaction.priceToman ?: transaction.priceRial.toLongOrNull()?.div(10)?.toString()
        val rows = arrayListOf(
            BottomSheetRowDataModel(getString(R.string.order_id), value = transaction.identifier),
            BottomSheetRowDataModel(getString(R.string.transaction_title), value = transaction.getFullTitle()),
            BottomSheetRowDataModel(getString(R.string.pay_amount), value = getString(R.string.amount_toman, PriceFormatter.format(toman))),
            BottomSheetRowDataModel(getString(R.string.transaction_date), value = transaction.issuedAt),
        )
        transaction.info?.bill?.let { bill ->
            rows += BottomSheetRowDataModel(getString(R.string.bill_id), value = bill.billId)
            rows += BottomSheetRowDataModel(getString(R.string.payment_id), value = bill.paymentId)
        }
        // A paid charge code shows its PIN, to copy.
        transaction.info?.topUp?.pin?.takeIf { transaction.paymentDetails?.isPayed == true }?.let { pin ->
            rows += BottomSheetRowDataModel(getString(R.string.charge_result), value = pin, copyButton = true)
        }
        return rows
    }

    /**
     * The wallet top-up sheet with [amount] (toman) suggested in its field; it shows the credit of
     * the stored user.
     */
    fun showChargeDialog(amount: String) {
        val sheet = AddCreditBottomSheet(this)
        sheet.setCurrentCredit(PriceFormatter.format((appDataManager.getUser()?.wallet?.balance ?: 0) / 10))
        sheet.setAmount(amount)
        sheet.setSubmitListener {
            sheet.dismiss()
            paymentPresenter?.transferAccount(AddCreditRequest().apply { this.amount = sheet.text })
        }
        sheet.show()
    }

    /** Removes a favourite number through the presenter; the screen is told by [onPhoneNumberSelected]. */
    open fun removeFavoriteNumber(contact: ContactInfo, position: Int) {
        paymentPresenter?.selectPhoneNumber(contact, position)
    }

    /** Clears what a finished payment left on the screen; subclasses add their own widgets. */
    open fun resetWidgetValues() {
        transactionState = null
        paymentRequest = null
        pendingPayment = null
    }

    // ---- PaymentView: loading and messages --------------------------------------------------

    override fun showLoading() {
        if (loadingDialog?.isShowing == true || isFinishing) return
        loadingDialog = Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** Called as a request starts. */
    override fun clearForm() = showLoading()

    /** Called when a request has finished. */
    override fun showProgress() = hideLoading()

    override fun clearInputs() = hideKeyboard()

    override fun showMessage(message: String, anchorView: View?) = showSnackbar(message, anchorView, false)

    override fun showErrorMessage(message: String, anchorView: View?) = showSnackbar(message, anchorView, true)

    fun showErrorMessage(resId: Int) = showErrorMessage(getString(resId))

    private fun showSnackbar(message: String, anchorView: View?, error: Boolean) {
        if (message.isEmpty()) return
        val root = findViewById<View>(android.R.id.content) ?: return
        Snackbar.make(root, message, Snackbar.LENGTH_LONG).apply {
            if (error) setBackgroundTint(getColor(R.color.colorError))
            if (anchorView != null) setAnchorView(anchorView)
        }.show()
    }

    /** [message] as a snackbar shown for [duration] (a Snackbar length constant). */
    fun showMessage(message: String, duration: Int, anchorView: View?) {
        if (message.isEmpty()) return
        val root = findViewById<View>(android.R.id.content) ?: return
        Snackbar.make(root, message, duration).apply { if (anchorView != null) setAnchorView(anchorView) }.show()
    }

    /** An informative (not error) message from the server. */
    fun showInfo(message: String) = showMessage(message)

    /** Offers [text] to the apps that can share plain text. */
    fun shareText(text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, null))
    }

    /** The server's word on a request: the request is over, so is its loading. */
    override fun displayMessage(message: String) {
        hideLoading()
        showMessage(message)
    }

    override fun showTitleResource(resId: Int) = showMessage(getString(resId))

    override fun showResourceError(resId: Int) = showErrorMessage(getString(resId))

    override fun showServerError(error: String?, code: String?) =
        showErrorMessage(listOfNotNull(error?.takeIf { it.isNotEmpty() }, code?.takeIf { it.isNotEmpty() })
            .joinToString(" ").ifEmpty { getString(R.string.api_default_error) })

    override fun renameRole(newRoleName: String, oldRoleName: String) =
        showMessage(getString(R.string.role_changed, oldRoleName, newRoleName))

    override fun validateText(text: String?): Boolean = text != null && copyToClipboard(text)

    override fun showMarkups(markups: ArrayList<ApiResponse.FineItem>?) {
        if (markups.isNullOrEmpty()) return
        MarkupBottomSheet(this).setItems(markups).show()
    }

    /** Screens that show the profile result override this; others have nothing to update. */
    override fun showResult(result: SafeResult) = Unit

    /** Screens with a number list override this to drop the removed number from it. */
    override fun onPhoneNumberSelected(userPhoneNumber: ContactInfo, position: Int) =
        showResMessage(R.string.favorite_number_delete)

    // ---- PaymentView: session ---------------------------------------------------------------

    /** Asks the user to log in; [comebackToThisActivityAfterLogin] keeps this screen under the login. */
    override fun showMustLoginDialog(comebackToThisActivityAfterLogin: Boolean) {
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setTitle(R.string.must_login_title)
            .setMessage(R.string.must_login_message)
            .setPositiveButton(R.string.login) { _, _ ->
                startActivity(Intent(this, AuthActivity::class.java))
                if (!comebackToThisActivityAfterLogin) finish()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** The session has ended: the login screen replaces every open screen. */
    override fun showEmptyState() {
        startActivity(
            Intent(this, AuthActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK),
        )
        finish()
    }

    // ---- PaymentView: the payment flow ------------------------------------------------------

    /**
     * The transaction [result] was created: the payment sheet offers its ways to pay (wallet,
     * MPL, bank gateways).
     */
    protected open fun showPaymentSheet(result: PaymentUrlResponse?, setting: AppSettings?) {
        if (result == null) return
        // The created transaction ends its request's loading (a fragment's presenter hides only
        // the fragment's own spinner).
        hideLoading()
        pendingPayment = result
        val toman = result.data?.price?.toLongOrNull()?.div(10)
        PurchaseDetailBottomSheet(this)
            .setTitle(getString(R.string.payment_details))
            .addRow(BottomSheetRowDataModel(getString(R.string.pay_amount), value = getString(R.string.amount_toman, PriceFormatter.format(toman))))
            .setPaymentUrl(result, setting?.isPayWithCredit ?: false)
            .setOnButtonClickListener(paymentListener(result, setting))
            .show()
    }

    private fun paymentListener(result: PaymentUrlResponse, setting: AppSettings?) =
        object : PurchaseDetailBottomSheet.PayButtonListener {
            override fun onWalletPayment() {
                paymentPresenter?.handleUrlResponse(result)
            }

            /** The general sheet hands on the gateway's page, the flight sheet the gateway's name. */
            override fun onGatewayPayment(paymentUrl: String) {
                val page = result.data?.gateways?.items?.firstOrNull { it.gatewayName == paymentUrl }?.paymentUrl ?: paymentUrl
                if (page.isNotEmpty()) openUrl(page, setting?.isInAppBrowser ?: true)
            }

            override fun onMplPayment() {
                paymentPresenter?.handleTokenResponse(result, appDataManager.getDeviceUid())
            }

            override fun onCreditIncreaseRequested(creditNeedsToIncreaseToman: String) {
                paymentPresenter?.transferAccount(AddCreditRequest().apply { amount = creditNeedsToIncreaseToman })
            }
        }

    override fun showPaymentUrl(paymentUrlResponse: PaymentUrlResponse) =
        showPaymentSheet(paymentUrlResponse, appDataManager.getRequestState())

    override fun submitVehicleRequest(request: InquiryRequest, result: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitFineRequest(request: LicenseStatusRequest, result: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitFlightBooking(request: FlightBookingRequest, flightInfo: FlightInfo, result: PaymentUrlResponse?, setting: AppSettings) {
        if (result == null) return
        pendingPayment = result
        FlightPurchaseDetailBottomSheet(this)
            .setFlightInfo(flightInfo)
            .bindPaymentUrlResponse(result)
            .setOnButtonClickListener(paymentListener(result, setting))
            .show()
    }

    override fun submitBillPayment(request: BillTransactionRequest, billInfo: BillPaymentHelper.BillDetails?, result: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitTransaction(request: AddCreditRequest, paymentUrlResponse: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(paymentUrlResponse, setting)

    override fun submitMobileTopUp(request: MobileTopUpTransactionRequest, paymentUrlResponse: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(paymentUrlResponse, setting)

    override fun submitBillInquiry(request: BillMobileInfoRequest, billInfo: BillInfo?, result: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitMotorFinesInquiry(request: MotorFinesInquiryRequest, result: PaymentUrlResponse, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitInquiry(request: NegativeScoreRequest, result: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitCardTransfer(request: TransactionCharity, result: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitCartRequest(request: PrivoTraPurchaseRequest, result: PaymentUrlResponse, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitCartPayment(cartName: String, bills: String, result: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(result, setting)

    override fun submitNetPackage(request: NetPackageTransactionRequest, result: PaymentUrlResponse?, setting: AppSettings) =
        showPaymentSheet(result, setting)

    /** A bill paid from the wallet: there is no gateway step left. */
    override fun confirmBillPayment(request: BillTransactionRequest, billInfo: BillPaymentHelper.BillInfo) =
        showResMessage(R.string.payment_successful)

    /** A withdrawal or charge finished: its server message is shown. */
    override fun submitPayment(request: ChargeRequest, result: WithdrawalResponse) {
        showMessage(result.data?.info ?: getString(R.string.payment_successful))
        if (withdrawMode) finish()
    }

    override fun submitCharge(request: ChargeRequest, result: WithdrawalResponse) = submitPayment(request, result)

    override fun showInvoiceInfo(invoiceNumber: String, apiKey: String, info: String) = showMessage(info)

    override fun submitInvoicePayment(invoiceNumber: String, apiKey: String, identifier: String, info: String) =
        showMessage(info)

    /** The gateway page of an in-app payment. */
    override fun showBillUrl(identifier: String, url: String) = openUrl(url, true)

    override fun openUrl(url: String, isInAppBrowser: Boolean) = DeepLinkRouter.openUrl(this, url, isInAppBrowser)

    override fun showMplToken(mplTokenResponse: MplTokenResponse?) {
        mplToken = mplTokenResponse
        val payment = pendingPayment ?: return
        openMplActivity(mplTokenResponse ?: return, payment)
    }

    /**
     * The MPL step: the bank's card page is not part of this app, so the order is verified with
     * the server at once, which answers with the transaction as the bank left it.
     */
    override fun openMplActivity(
        mplTokenResponse: MplTokenResponse?,
        paymentUrlResponse: PaymentUrlResponse,
        sourceCard: DebitCard?,
        destinationCard: DebitCard?,
        amount: String?,
    ) {
        paymentPresenter?.handleMplToken(paymentUrlResponse, mplTokenResponse ?: return)
    }

    /** A missing transaction means the server could not report the payment. */
    override fun showTransactionReceipt(transaction: Transaction?) {
        if (transaction != null) openTransaction(transaction) else showResourceError(R.string.api_default_error)
    }

    /** A payment whose result carries a link (a ticket) opens it; otherwise its receipt. */
    override fun showPaymentResult(transaction: Transaction, linkResponse: UrlResponse) {
        val url = linkResponse.data?.url
        if (url.isNullOrEmpty()) openTransaction(transaction) else openUrl(url, false)
    }

    // ---- the transaction sheet's buttons ----------------------------------------------------

    /** Shows [transaction] in the transaction sheet, whose buttons this screen answers. */
    fun openTransactionItem(transaction: Transaction) {
        TransactionResultSheet(this).bindTransaction(transaction).setButtonListener(this).show()
    }

    /** The sheet with the delete button, for a transaction of the user's history. */
    fun openTransactionDetail(transaction: Transaction) {
        TransactionResultSheet(this).bindTransaction(transaction).setShowDeleteButton(true).setButtonListener(this).show()
    }

    /** The sheet of a top-up or internet package, whose header offers to keep the number. */
    fun openChargeDetails(transaction: Transaction, showSaveAction: Boolean) {
        TransactionResultSheet(this).bindTransaction(transaction).setShowHeaderAction(showSaveAction).setButtonListener(this).show()
    }

    fun openDefaultTransaction(transaction: Transaction) = onShareRequested(transaction)

    fun openAirlineTicket(transaction: Transaction) = onDownloadRequested(transaction)


    /** Adds the transaction to the user's shortcuts ("always" items); the screen then resets ([resetWidgetValues]). */
    override fun onFavoriteToggled(transaction: Transaction?, flag: Boolean) {
        val id = transaction?.id ?: return
        updateShortcuts(appDataManager.addShortcut(id), R.string.shortcut_added) { resetWidgetValues() }
    }

    override fun onFavoriteRemoved(transaction: Transaction?) {
        val identifier = transaction?.identifier ?: return
        updateShortcuts(appDataManager.deleteShortcut(identifier), R.string.shortcut_removed)
    }

    private fun updateShortcuts(request: wa.g_2<ShortcutsResponse>, doneMessage: Int, then: () -> Unit = {}) {
        val app = application as Base
        app.compositeDisposable.add(
            request.g(app.schedulerProvider.io()).s(object : DisposableObserverAdapter<ShortcutsResponse?>(this) {
                override fun onResponse(response: ShortcutsResponse?) {
                    if (response?.success != true) return
                    showResMessage(doneMessage)
                    then()
                }
            }),
        )
    }

    /** The sheet closes itself; nothing else is left to do. */
    override fun onDoneRequested() = Unit

    override fun onOkRequested() = Unit

    override fun onAuthorizeRequested() {
        startActivity(Intent(this, IdentityVerificationActivity::class.java))
    }

    override fun onCopyDetails(transaction: Transaction?, dataList: java.util.ArrayList<BottomSheetRowDataModel>) {
        // A price row shows (and so copies) its formatted price in place of its value.
        val text = dataList.joinToString("\n") { "${it.title ?: ""}: ${it.alternativeValue ?: it.value ?: ""}" }
        copyToClipboard(text, true)
    }

    override fun onDeleteRequested(identifier: String) {
        if (identifier.isNotEmpty()) paymentPresenter?.fetchIdentifier(identifier, statusLiveData)
    }

    override fun onPrimaryAction(transaction: Transaction?) {
        transaction?.let { openTransaction(it) }
    }

    override fun onShareRequested(transaction: Transaction?) {
        transaction ?: return
        val text = listOfNotNull(transaction.title, transaction.identifier).joinToString("\n")
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }

    /**
     * Pays for [transaction] again through the registered presenter, as a shortcut does: the same
     * top-up, internet package, donation or wallet top-up at the same price, or the same bill by its
     * ids (the server refuses a bill that is already paid).
     */
    override fun onRepeatRequested(transaction: Transaction?) {
        val presenter = paymentPresenter ?: return
        when {
            transaction == null -> Unit
            transaction.isTopUp -> presenter.topUpMobile(
                transaction.info?.topUp?.createRequest()?.also { it.setPriceRial(transaction.priceRial) },
            )
            transaction.isMobileInternetPackage -> presenter.purchaseNetPackage(
                transaction.info?.mobilePackage?.createRequest()?.also { it.setPriceRial(transaction.priceRial) },
            )
            transaction.isCharity -> presenter.submitRequest(
                transaction.info?.charity?.createRequest()?.also { it.setAmount(transaction.priceToman.orEmpty()) },
            )
            transaction.isAddCredit -> presenter.transferAccount(AddCreditRequest().apply { amount = transaction.priceToman.orEmpty() })
            transaction.isBill -> transaction.info?.bill?.let { bill ->
                presenter.payBill(BillTransactionRequest(bill.billId.orEmpty(), bill.paymentId.orEmpty(), transaction.priceRial), null)
            }
        }
    }

    /** Offers to keep the paid bill in "My bills" (phone bills by number, others by bill id). */
    override fun onSaveBillRequested(mTransaction: Transaction?) {
        val bill = mTransaction?.info?.bill ?: return
        val type = bill.billType ?: return
        val direct = type == BillCategory.MOBILE.value || type == BillCategory.LANDLINE.value
        startActivity(
            Intent(this, AddBillActivity::class.java)
                .putExtra("status", "save")
                .putExtra("type", type)
                .putExtra("billId", if (direct) bill.phone else bill.billId),
        )
    }

    override fun onDownloadRequested(transaction: Transaction?) {
        transaction?.let { paymentPresenter?.saveTransaction(it) }
    }

    override fun onDestroy() {
        hideLoading()
        super.onDestroy()
    }
}
