/*
 * Builds and shows a bottom-sheet dialog that summarizes one transaction: its status, a list of
 * detail rows, an optional flight section and a set of action buttons. The constructor inflates
 * the layout and wires the fixed buttons. Callers then chain setters that record flags, bind a
 * transaction and add rows, and finally call show. show runs updateStatus, which turns the
 * recorded flags and the transaction state into icons, colors, button visibility and inflated
 * rows, and only then puts the view into the dialog. Most button clicks dismiss the dialog and
 * forward to the TransactionResultListener given to setButtonListener.
 */
package app.ui.sheet

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import analytics.FontUtils
import analytics.Logger
import analytics.ResourceUtils
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf

import app.inquiry.BillCategory
import app.style.ViewStyler
import ui.payment.PaymentView
import app.widget.TextViewUtils

import coil.load

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.profile.sections.identityVerification.self.view.IdentityVerificationActivity
import ir.mimelin.android.ui.transactions.view.TransactionsFragment
import ir.mimelin.android.ui.useful.models.BottomSheetRowDataModel

import java.net.URL

/**
 * onTransactionClick is invoked only from onFavoriteClick. It runs before the listener is told,
 * and it sees the transaction before its favorite flag flips.
 */
class TransactionResultSheet(
    private val context: Context,
    private val onTransactionClick: ((Transaction?) -> Unit)? = null
) {

    /**
     * Assigned by initView, which init runs, so it is non-null from construction on; show depends
     * on that through its non-null assertion.
     */
    private var rootView: View? = null
    /**
     * Becomes null in dismissDialog. After that, show and the setters still change rootView, but
     * the dialog calls are skipped, so nothing appears again.
     */
    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var listener: TransactionResultListener? = null

    private var transaction: Transaction? = null


    /**
     * These flags are only stored by their setters and read in updateStatus, so they may be set in
     * any order before show. Changing one after show has no visible effect until updateStatus runs
     * again.
     */
    private var showHeaderAction = false
    private var showSecondAction = false
    private var showAltActions = false
    private var hasBillDescription = false
    private var showRejectAction = false
    private var showCancelAction = false
    private var showDeleteButton = false

    /**
     * When true, updateStatus hides bottom_actions and iv_delete and shows the close control. This
     * is the last visibility rule applied before the rows are built.
     */
    private var dismissRequested = false


    private var showExtraAction = false
    private var hideStatusText = false
    private var showSeparator = false


    private var errorMessage: String? = null
    private var fallbackStatus: String? = null
    /**
     * Used as the status text color when the state carries no color string. When set, it is also
     * applied as a color filter over the status icon, which covers the icon's own tint.
     */
    @ColorRes
    private var tintColorRes: Int? = null
    /**
     * Set through setWithdrawal. It is separate from transaction.isWithdrawal, which only greys
     * the error text. This field drives the whole withdrawal layout.
     */
    private var isWithdrawal = false

    /**
     * Filled by addRow and addRows and read by updateStatus and onCopyClick. Entries are never
     * removed.
     */
    private var rows: java.util.ArrayList<BottomSheetRowDataModel> = ArrayList()
    private var isReady: Boolean = true
    private var fragment: TransactionsFragment = TransactionsFragment.newInstance()
    /**
     * putExtra writes every pair into both extras and extraValues, so the two always hold the same
     * keys and values.
     */
    private var extras: Bundle = Bundle()
    private var extraValues: HashMap<String, String> = HashMap()


    init {
        initView()
    }

    /**
     * Every call arrives from a click handler. All of them except the two favorite callbacks
     * arrive after the dialog has been dismissed.
     */
    interface TransactionResultListener {
        fun onFavoriteToggled(transaction: Transaction?, flag: Boolean)

        fun onFavoriteRemoved(transaction: Transaction?)

        fun onDoneRequested()

        fun onAuthorizeRequested()

        fun onCopyDetails(transaction: Transaction?, dataList: java.util.ArrayList<BottomSheetRowDataModel>)

        fun onDeleteRequested(identifier: String)

        fun onPrimaryAction(transaction: Transaction?)

        fun onShareRequested(transaction: Transaction?)

        fun onOkRequested()

        fun onRepeatRequested(transaction: Transaction?)

        fun onSaveBillRequested(mTransaction: Transaction?)

        fun onDownloadRequested(transaction: Transaction?)
    }


    /**
     * The icon and the listener call depend on the flag read before the flip at the end. A
     * favorite gets onFavoriteRemoved and the outline icon; anything else gets onFavoriteToggled
     * and the filled heart.
     */
    fun onFavoriteClick(v: View?) {
        onTransactionClick?.invoke(transaction)

        if (transaction?.isFavorite == true) {
            listener?.onFavoriteRemoved(transaction)
            rootView?.findViewById<ImageView>(R.id.iv_favorite)
                ?.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.ic_favorite))
        } else {
            // Worked example: with isFavorite false, the listener receives false, the heart is
            // filled, and the line below sets the flag to true. With no transaction bound, the
            // listener receives null and true.
            listener?.onFavoriteToggled(transaction, transaction?.isFavorite ?: true)
            rootView?.findViewById<ImageView>(R.id.iv_favorite)
                ?.setImageDrawable(
                    ResourceUtils.getDrawable(
                        context,
                        R.drawable.heart_filled
                    )
                )
        }

        // With no transaction bound this does nothing, because the safe call skips the assignment.
        transaction?.isFavorite = !(transaction?.isFavorite ?: false)

    }

    /**
     * Dismissing first means the listener can open new UI without the sheet staying on top of it.
     */
    fun onRepeatClick(v: View?) {
        dismissDialog()
        Logger.log("transactionResultHelper: ll_repeat click")
        listener?.onRepeatRequested(transaction)
    }

    /**
     * The listener gets the full rows list, including rows that updateStatus skipped because they
     * had no value to show.
     */
    fun onCopyClick(v: View?) {
        dismissDialog()
        Logger.log("transactionResultHelper: ll_copy click")
        listener?.onCopyDetails(transaction, rows)

    }

    fun onDoneClick(v: View?) {
        dismissDialog()
        listener?.onDoneRequested()
    }

    fun onAuthorizeClick(v: View?) {
        dismissDialog()
        Logger.log("transactionResultHelper: ll_authorize click")
        listener?.onAuthorizeRequested()
    }

    fun onOkClick(v: View?) {
        dismissDialog()
        listener?.onOkRequested()
    }

    fun onDownloadClick(v: View?) {
        dismissDialog()
        Logger.log("transactionResultHelper: ll_download click")
        listener?.onDownloadRequested(transaction)
    }

    fun onDeleteClick(v: View?) {
        dismissDialog()
        Logger.log("transactionResultHelper: ivDelete click")
        // With no transaction bound, the listener gets an empty identifier and must handle that
        // case itself.
        listener?.onDeleteRequested(transaction?.identifier ?: "")
    }

    fun onSaveBillClick(v: View?) {
        dismissDialog()
        Logger.log("transactionResultHelper: saveBillButton click")
        listener?.onSaveBillRequested(transaction)
    }

    fun onCancelClick(v: View?) {
        dismissDialog()
    }

    fun onCloseClick(v: View?) {
        dismissDialog()
    }

    /**
     * Airline tickets go to onShareRequested and never reach onPrimaryAction.
     */
    fun onPrimaryActionClick(v: View?) {
        Logger.log("transactionResultHelper: ll_download click")
        dismissDialog()
        if (transaction?.isAirlineTicket == true) {
            listener?.onShareRequested(transaction)
        } else {
            listener?.onPrimaryAction(transaction)
        }
    }

    fun onDismissClick(v: View?) {
        dismissDialog()
    }

    /**
     * The sheet is not dismissed here, so it is still showing when the user comes back from
     * verification.
     */
    fun onIdentityClick(v: View?) {
        context.startActivity(Intent(context, IdentityVerificationActivity::class.java))
    }

    /**
     * Unlike dismissDialog, this keeps the dialog reference, so a later show can display the same
     * sheet again.
     */
    fun onDialogCloseClick(v: View?) {
        dialog?.dismiss()
    }

    /**
     * Acts only when the hosting context is a PaymentView. It passes the row's value field, which
     * can differ from the subtitle or alternative value on screen. A null value makes the
     * assertion throw.
     */
    fun onPurchaseCopyClick(rowData: BottomSheetRowDataModel, v: View?) {
        if (context is PaymentView) {
            (context as PaymentView).validateText(rowData.value!!)
            Toast.makeText(
                context,
                R.string.copied_to_clipboard,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * After this runs, the instance cannot show a dialog again. A new sheet has to be built to
     * show one.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun loadBitmapDrawable(bitmapUrl: String?): Drawable? {
        return try {
            // Downloads synchronously on the calling thread (never the main one). Any failure,
            // including a null or malformed URL or an undecodable stream, yields null, so no airline
            // logo is shown.
            val url = URL(bitmapUrl)
            BitmapDrawable(BitmapFactory.decodeStream(url.openConnection().getInputStream()))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Calling this again inflates a fresh view and a fresh dialog. Anything bound to the old view,
     * such as the transaction icons or the primary-action listener, is lost and must be bound
     * again.
     */
    fun initView() {
        rootView = View.inflate(context, R.layout.sheet_transaction_result, null)
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)

        setClickListeners()
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one.
     */
    fun setButtonListener(onButtonClick: TransactionResultListener): TransactionResultSheet {
        Logger.log("setButtonListener")
        this.listener = onButtonClick
        return this
    }

    fun setErrorMessage(error: String): TransactionResultSheet {
        errorMessage = error
        return this
    }


    /**
     * A repeated key overwrites the earlier value in both maps.
     */
    fun putExtra(key: String, value: String) {
        extras.putString(key, value)
        extraValues[key] = value
    }

    fun setHideStatusText(hide: Boolean): TransactionResultSheet {
        hideStatusText = hide
        return this
    }

    fun setWithdrawal(isWithdrawal: Boolean): TransactionResultSheet {
        this.isWithdrawal = isWithdrawal
        return this
    }

    fun setShowDeleteButton(show: Boolean): TransactionResultSheet {
        showDeleteButton = show
        return this
    }

    /**
     * The retry label is applied only if a transaction is already bound and unsuccessful, so
     * bindTransaction must be called first. Passing false later does not undo the relabel.
     */
    fun setShowSecondAction(show: Boolean): TransactionResultSheet {
        showSecondAction = show

        if (show) {
            if (transaction?.isUnsuccessful == true) {
                rootView?.findViewById<TextView>(R.id.tv_repeat)
                    ?.setText(R.string.retry)
            }
        }
        return this
    }


    fun setShowExtraAction(show: Boolean): TransactionResultSheet {
        showExtraAction = show
        return this
    }


    /**
     * Reads the bound transaction when called, so bindTransaction must come first. Every flight
     * field comes from the first departure flight.
     */
    fun bindTransactionDetails(): TransactionResultSheet {
        val airlineImage =
            transaction?.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.airline?.logoUrl


        rootView?.findViewById<View>(R.id.ll_copy)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.ll_download)?.visibility = View.VISIBLE
        // updateStatus never makes iv_status or tv_status visible again, so the status icon and
        // text stay hidden for a travel sheet.
        rootView?.findViewById<View>(R.id.iv_status)?.visibility = View.GONE
        rootView?.findViewById<TextView>(R.id.tv_status)?.visibility = View.GONE
        rootView?.findViewById<ImageView>(R.id.iv_travel)?.visibility = View.VISIBLE
        rootView?.findViewById<TextView>(R.id.tv_travels_description)?.visibility = View.VISIBLE
        rootView?.findViewById<ConstraintLayout>(R.id.cl_travel)?.visibility = View.VISIBLE
        // The URL is read now, on the calling thread. The worker thread only downloads, and post
        // hands the result to the view's UI thread.
        rootView?.findViewById<AppCompatTextView>(R.id.tv_travels_airline)?.let { airline ->
            // The logo is downloaded off the main thread and shown at its own size once it has come.
            Thread {
                val logo = loadBitmapDrawable(airlineImage)
                airline.post { airline.setCompoundDrawablesWithIntrinsicBounds(null, null, logo, null) }
            }.start()
        }
        rootView?.findViewById<AppCompatTextView>(R.id.tv_travels_airline)?.text = "هواپیمایی " +
                transaction?.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.airline?.name
        // A missing flight number or region sets null text, which shows as empty.
        rootView?.findViewById<AppCompatTextView>(R.id.tv_code)?.text =
            transaction?.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.flightNumber
        rootView?.findViewById<AppCompatTextView>(R.id.from_city)?.text =
            transaction?.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.departure?.region
        rootView?.findViewById<AppCompatTextView>(R.id.to_city)?.text =
            transaction?.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.arrival?.region
        rootView?.findViewById<TextView>(R.id.tv_travels_description)?.text = "پرواز " +
                transaction?.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.departure?.region + " به " +
                transaction?.info?.airlineTicket?.travels?.departure?.flights?.firstOrNull()?.arrival?.region
        return this
    }

    /**
     * Wires only the buttons that exist from inflation onward. The listeners for the primary
     * action, the status icon, btn_identity and btn_close are attached in bindTransaction and
     * updateStatus.
     */
    fun setClickListeners() {
        rootView?.findViewById<View>(R.id.ll_favorite)?.setOnClickListener { v: View ->
            onFavoriteClick(
                v
            )
        }
        rootView?.findViewById<View>(R.id.ll_repeat)?.setOnClickListener { v: View ->
            onRepeatClick(
                v
            )
        }
        rootView?.findViewById<View>(R.id.ll_copy)?.setOnClickListener { v: View -> onCopyClick(v) }
        rootView?.findViewById<View>(R.id.ll_done)?.setOnClickListener { v: View -> onDoneClick(v) }
        rootView?.findViewById<View>(R.id.ll_authorize)?.setOnClickListener { v: View ->
            onAuthorizeClick(
                v
            )
        }
        rootView?.findViewById<View>(R.id.ll_ok)?.setOnClickListener { v: View -> onOkClick(v) }
        rootView?.findViewById<View>(R.id.ll_download)?.setOnClickListener { v: View ->
            onDownloadClick(
                v
            )
        }
        rootView?.findViewById<View>(R.id.iv_delete)?.setOnClickListener { v: View ->
            onDeleteClick(
                v
            )
        }
        rootView?.findViewById<View>(R.id.saveBillButton)?.setOnClickListener { v: View ->
            onSaveBillClick(
                v
            )
        }
        rootView?.findViewById<View>(R.id.ll_cancel)?.setOnClickListener { v: View ->
            onCancelClick(
                v
            )
        }
        rootView?.findViewById<View>(R.id.close)?.setOnClickListener { v: View -> onCloseClick(v) }
    }

    fun setShowRejectAction(show: Boolean): TransactionResultSheet {
        showRejectAction = show
        return this
    }

    /**
     * In updateStatus this hides the separator and shows ll_cancel.
     */
    fun setShowSeparator(show: Boolean): TransactionResultSheet {
        showSeparator = show
        return this
    }

    fun setShowCancelAction(show: Boolean): TransactionResultSheet {
        showCancelAction = show
        return this
    }

    fun setShowHeaderAction(show: Boolean): TransactionResultSheet {
        showHeaderAction = show
        return this
    }

    fun setShowAltActions(show: Boolean): TransactionResultSheet {
        showAltActions = show
        return this
    }

    fun setHasBillDescription(show: Boolean): TransactionResultSheet {
        // Reads the bound transaction, so it must follow bindTransaction. true takes effect only
        // when the bill type is non-empty.
        hasBillDescription = show && transaction?.info?.bill?.billType.isNullOrEmpty().not()
        return this
    }


    /**
     * Styles root_container immediately, so it should run after any setter that changes views
     * directly.
     */
    fun applyStyle(): TransactionResultSheet {
        ViewStyler.style(rootView?.findViewById<LinearLayout>(R.id.root_container))
            .applyStyle(R.style.Theme_App_BottomSheetDialog)
        return this
    }


    /**
     * Sets the favorite icon and may reveal the primary action right away. The status and the rest
     * of the layout are applied only when show runs updateStatus.
     */
    fun bindTransaction(tx: Transaction?): TransactionResultSheet {
        transaction = tx
        rootView?.findViewById<ImageView>(R.id.iv_favorite)?.setImageDrawable(
            if (tx?.isFavorite == true)
                ResourceUtils.getDrawable(
                    context,
                    R.drawable.heart_filled
                )
            else
                ResourceUtils.getDrawable(context, R.drawable.ic_favorite)
        )

        // isAirlineTicket == false also excludes a null transaction, so the primary action
        // appears only for a paid, bound, non-airline transaction. The click listener below is
        // attached either way.
        if (tx?.paymentDetails?.isPayed == true && transaction?.isAirlineTicket == false) {
            rootView?.findViewById<TextView>(R.id.tv_primary_action)?.setText(R.string.etebar)
            rootView?.findViewById<View>(R.id.ll_primary_action)?.visibility = View.VISIBLE
        }
        // Attached even when the button stays hidden, because updateStatus may reveal it later for
        // a successful airline ticket.
        rootView?.findViewById<View>(R.id.ll_primary_action)
            ?.setOnClickListener { v: View -> onPrimaryActionClick(v) }
        return this
    }

    /** Another name for [show]. */
    fun show2() = show()

    /**
     * updateStatus runs before setContentView, so the whole layout is settled before the dialog
     * draws it.
     */
    fun show() {
        updateStatus()
        dialog?.setContentView(rootView!!)
        // setContentView puts rootView inside the dialog's bottom-sheet container, and the
        // behavior is taken from that parent. Before setContentView the parent is null and the
        // cast throws.
        behavior = BottomSheetBehavior.from((rootView?.parent as View))
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialog?.show()
    }

    /**
     * Dividers are appended to the end of layout_rows, after any rows already there.
     */
    fun addDivider() {
        rootView?.findViewById<LinearLayout>(R.id.layout_rows)?.addView(createDivider())
    }

    /**
     * Each call inflates and appends the rows again without clearing layout_rows first. It also
     * re-applies the visibility rules in order, so a later rule overrides an earlier one for the
     * same view.
     */
    fun updateStatus() {
        rootView?.findViewById<TextView>(R.id.tv_status)
            ?.setText(transaction?.state?.persian ?: fallbackStatus ?: context.getString(R.string.status))

        // Color choice: the state's color string first, then tintColorRes, then status_default.
        // For example, a state with no color and tintColorRes unset gives status_default.
        rootView?.findViewById<TextView>(R.id.tv_status)?.let { tvStatus ->
            val stateColor = transaction?.state?.color
            val colorInt = stateColor?.let { ResourceUtils.parseColor(it) }
                ?: ResourceUtils.getColor(context, tintColorRes ?: R.color.status_default)

            TextViewUtils.setTextColor(tvStatus, colorInt)
        }

        // The icon is chosen by the state key: done for successful, unsuccessful with a
        // dismiss-on-tap listener, and in_progress for any other key. Each icon is tinted with the
        // state color when one exists. Color.parseColor throws on a malformed color string.
        transaction?.state?.key?.let { key ->
            when (key) {
                Transaction.StatusType.SuccessfulStatus.type -> {
                    rootView?.findViewById<ImageView>(R.id.iv_status)?.let { iv ->
                        val drawable = ResourceUtils.getDrawable(context, R.drawable.ic_action_done)
                        val color = transaction?.state?.color
                        if (drawable != null && color != null) {
                            drawable.setTint(Color.parseColor(color))
                        }
                        iv.setImageDrawable(drawable)
                    }
                }
                Transaction.StatusType.UnsuccessfulStatus.type -> {
                    rootView?.findViewById<ImageView>(R.id.iv_status)?.let { iv ->
                        val drawable = ResourceUtils.getDrawable(context, R.drawable.unsuccessful)
                        val color = transaction?.state?.color
                        if (drawable != null && color != null) {
                            drawable.setTint(Color.parseColor(color))
                        }
                        iv.setImageDrawable(drawable)
                    }

                    rootView?.findViewById<View>(R.id.iv_status)
                        ?.setOnClickListener { v: View -> onDismissClick(v) }
                }
                else -> {
                    rootView?.findViewById<ImageView>(R.id.iv_status)?.let { iv ->
                        val drawable = ResourceUtils.getDrawable(context, R.drawable.in_progress)
                        val color = transaction?.state?.color
                        if (drawable != null && color != null) {
                            drawable.setTint(Color.parseColor(color))
                        }
                        iv.setImageDrawable(drawable)
                    }
                }
            }
        }

        // Apply tint color
        tintColorRes?.let { colorRes ->
            rootView?.findViewById<ImageView>(R.id.iv_status)?.setColorFilter(
                ResourceUtils.getColor(context, colorRes)
            )
        }

        // Handle error message
        errorMessage?.let { error ->
            rootView?.findViewById<TextView>(R.id.tv_error_message)?.visibility = View.VISIBLE
            // The view is shown only when errorMessage was set. A transaction flagged as
            // withdrawal greys the text, but the withdrawal layout below later recolors it green.
            rootView?.findViewById<TextView>(R.id.tv_error_message)?.text = error

            if (transaction?.isWithdrawal == true) {
                rootView?.findViewById<TextView>(R.id.tv_error_message)
                    ?.setTextColor(ResourceUtils.getColor(context, R.color.grey))
            }
        }

        // Hide status text if required
        if (hideStatusText) {
            // Runs after the status text is filled, so the text is still set and only hidden.
            rootView?.findViewById<TextView>(R.id.tv_status)?.visibility = View.GONE
        }

        // Handle actions (show/hide buttons)
        if (showHeaderAction) {
            rootView?.findViewById<View>(R.id.ll_favorite)?.visibility = View.VISIBLE
        } else {
            rootView?.findViewById<View>(R.id.ll_favorite)?.visibility = View.GONE
        }

        // Order matters here. If both showAltActions and hasBillDescription are set, ll_copy ends
        // up visible and ll_done gone, because the bill block runs second. Reject, cancel, airline
        // and withdrawal rules later can still hide ll_copy.
        if (showAltActions) {
            rootView?.findViewById<View>(R.id.ll_copy)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_done)?.visibility = View.VISIBLE
        }

        if (hasBillDescription) {
            rootView?.findViewById<View>(R.id.ll_copy)?.visibility = View.VISIBLE
            rootView?.findViewById<View>(R.id.ll_done)?.visibility = View.GONE

            // The save-bill button is shown for every bill type except ticket.
            if (transaction?.info?.bill?.billType != BillCategory.TICKET.value) {
                rootView?.findViewById<View>(R.id.saveBillButton)?.visibility = View.VISIBLE
            }
        }

        if (showRejectAction) {
            rootView?.findViewById<View>(R.id.ll_copy)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_authorize)?.visibility = View.VISIBLE
        }

        if (showCancelAction) {
            rootView?.findViewById<View>(R.id.ll_copy)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_ok)?.visibility = View.VISIBLE
        }

        // INVISIBLE, not GONE, so the delete icon keeps its space in the layout.
        if (showDeleteButton.not()) {
            rootView?.findViewById<View>(R.id.iv_delete)?.visibility = View.INVISIBLE
        }

        // A successful airline ticket swaps copy and ok for the primary action, which
        // onPrimaryActionClick routes to sharing.
        if (transaction?.isAirlineTicket == true) {
            if (transaction?.isSuccessful == true) {
                rootView?.findViewById<View>(R.id.ll_copy)?.visibility = View.GONE
                rootView?.findViewById<View>(R.id.ll_ok)?.visibility = View.GONE
                rootView?.findViewById<View>(R.id.ll_primary_action)?.visibility = View.VISIBLE
            }
        }

        if (showSeparator) {
            rootView?.findViewById<View>(R.id.separator)?.setGone()
            rootView?.findViewById<View>(R.id.ll_cancel)?.setVisible()
        }

        if (showSecondAction) {
            rootView?.findViewById<View>(R.id.ll_repeat)?.setVisible()
        }

        rootView?.findViewById<View>(R.id.layout_withdrawal)?.setVisibleIf(isWithdrawal)

        // Overrides every earlier action rule. Only the withdrawal layout stays visible, along
        // with its identity and close buttons.
        if (isWithdrawal) {
            rootView?.findViewById<TextView>(R.id.tv_status)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_repeat)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_copy)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_ok)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_primary_action)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_done)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.bottom_actions)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.ll_authorize)?.visibility = View.GONE
            rootView?.findViewById<View>(R.id.layout_withdrawal)?.visibility = View.VISIBLE

            rootView?.findViewById<View>(R.id.btn_identity)
                ?.setOnClickListener { v: View -> onIdentityClick(v) }
            rootView?.findViewById<View>(R.id.btn_close)
                ?.setOnClickListener { v: View -> onDialogCloseClick(v) }

            rootView?.findViewById<TextView>(R.id.tv_error_message)
                ?.setTextColor(ResourceUtils.getColor(context, R.color.green))
        }

        if (dismissRequested) {
            rootView?.findViewById<FrameLayout>(R.id.bottom_actions)?.visibility = View.GONE
            rootView?.findViewById<Button>(R.id.iv_delete)?.visibility = View.GONE
            rootView?.findViewById<LinearLayout>(R.id.close)?.visibility = View.VISIBLE
        }

        // index counts every row, including skipped ones. It decides both the leading divider and
        // the stripe color.
        var index = 0
        rows.forEach { rowData ->
            val isValidData = !(rowData.subtitle.isNullOrEmpty() && !rowData.useAlternativeValue)
            if (isValidData) {
                // Only a shown first row adds a divider above the list. If the first row is
                // skipped, the list starts with no top divider.
                if (index == 0) {
                    addDivider()
                }

                val row = View.inflate(context, R.layout.row_details, null)
                row.findViewById<TextView>(R.id.tv_row_title).text = rowData.title
                row.findViewById<TextView>(R.id.tv_row_value).text =
                    if (rowData.useAlternativeValue) rowData.alternativeValue else rowData.subtitle

                row.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    context.resources.getDimensionPixelSize(R.dimen.transaction_result_row_height)
                )

                // Stripes follow index, not the shown position. For rows [empty, B, C], B (index
                // 1) gets very_very_light_grey and C (index 2) gets very_light_grey.
                row.findViewById<View>(R.id.row_bg).setBackgroundColor(
                    ResourceUtils.getColor(context, if (index % 2 == 0) R.color.very_light_grey else R.color.very_very_light_grey)
                )

                // If a row has both a resource icon and an iconUrl, the image Coil loads from the
                // URL replaces the resource icon once it arrives.
                rowData.iconRes?.toInt()?.let {
                    row.findViewById<View>(R.id.iv_status).visibility = View.VISIBLE
                    row.findViewById<ImageView>(R.id.iv_status)
                        .setImageDrawable(ResourceUtils.getDrawable(context, it))
                }

                rowData.iconUrl?.let {
                    row.findViewById<View>(R.id.iv_status).visibility = View.VISIBLE
                    row.findViewById<ImageView>(R.id.iv_status).clearColorFilter()
                    row.findViewById<ImageView>(R.id.iv_status).load(it) {
                    }
                }

                rowData.fontRes?.toInt()?.let {
                    row.findViewById<TextView>(R.id.tv_row_value).typeface = FontUtils.getFont(context, it)
                }

                // The copy icon calls onPurchaseCopyClick, which only acts when the context is a
                // PaymentView.
                if (rowData.isCopyable) {
                    row.findViewById<TextView>(R.id.tv_row_value).setTextIsSelectable(true)
                    row.findViewById<TextView>(R.id.tv_row_value)
                        .setTextColor(ResourceUtils.getColor(context, R.color.black))
                    row.findViewById<ImageView>(R.id.iv_copy).visibility = View.VISIBLE
                    row.findViewById<ImageView>(R.id.iv_copy)
                        .setOnClickListener { v -> onPurchaseCopyClick(rowData, v) }
                }

                if (rowData.isSelectable) {
                    row.findViewById<TextView>(R.id.tv_row_value).setTextIsSelectable(true)
                }

                rootView?.findViewById<LinearLayout>(R.id.layout_rows)?.addView(row)

                // Every shown row is followed by a divider, so the list also ends with one.
                addDivider()

            }

            index++
        }


    }


    /**
     * Extras are keyed by title. When a row has both a value and an alternative value, the
     * alternative value overwrites the value under the same key.
     */
    fun addRow(model: BottomSheetRowDataModel): TransactionResultSheet {
        rows.add(model)
        model.title?.let {
            model.value?.let { value -> putExtra(it, value) }
            model.alternativeValue?.let { value -> putExtra(it, value) }
        }
        return this
    }

    /**
     * Unlike addRow, this records no extras for the added rows.
     */
    fun addRows(model: java.util.ArrayList<BottomSheetRowDataModel>): TransactionResultSheet {
        rows.addAll(model)
        return this
    }

    /**
     * Colors only the separator from the layout. The row dividers from createDivider always use
     * R.color.divider.
     */
    fun setDividerColor(@ColorRes colorRes: Int): TransactionResultSheet {
        rootView?.findViewById<View>(R.id.separator)
            ?.setBackgroundColor(ContextCompat.getColor(context, colorRes))
        return this
    }

    /**
     * Creates a new view on every call, because a view can have only one parent and each divider
     * is added separately.
     */
    fun createDivider(): ImageView {
        val imageView = ImageView(context)
        imageView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            context.resources.getDimensionPixelSize(R.dimen.divider_height)
        )
        imageView.setBackgroundColor(ResourceUtils.getColor(context, R.color.divider))
        return imageView
    }

}
