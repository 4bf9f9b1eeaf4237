/*
 * Builds a screen for withdrawing wallet money to a chosen account: an app bar above a sheba input
 * view. On create it attaches the presenter and loads the sheba list, the balance and, on each
 * resume, user info. Results arrive in onShebaListLoaded, onCurrentBalance and onUserInfoReceived,
 * which fill the view and clear loading. Picking an account and amount builds a withdrawal
 * TransactionRequest and passes it to the inherited payment flow.
 */
package ir.mimelin.android.ui.wallet.withdrawal.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import dagger.hilt.android.AndroidEntryPoint
import app.shop.ui.ShebaInputView
import app.shop.ui.WalletPaymentView
import markup.ApiResponse
import `in`.AppBarFactory
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.TransactionRequest
import ir.mimelin.android.ui.evrato.cards.myCards.add.view.AddShebaActivity
import java.util.ArrayList
import javax.inject.Inject
import jc.SafeResult
import oq.ViewFactory
import sd.ShebaInfo
import sd.User
import ym.WithdrawalMvpPresenter
import zm.WithdrawalView

@AndroidEntryPoint(ir.mimelin.android.ui.base.view.BaseActivity::class)
class WithdrawalActivity : Hilt_WithdrawalActivity(), WithdrawalView {

    lateinit var ui: WalletPaymentView

    @Inject
    lateinit var mPresenter: WithdrawalMvpPresenter<WithdrawalView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Declared as WalletPaymentView but built as ShebaInputView.
        ui = ShebaInputView(this)
        val layout = LinearLayout(ViewFactory.wrapContext(this, 0)).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL

            addView(
                AppBarFactory.create(
                    this@WithdrawalActivity,
                    R.string.page_title_withdraw_from_wallet,
                    onBackClick = { finish() }
                ).root,
                LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    // Overrides the constructor arguments so the app bar spans the full width.
                    width = MATCH_PARENT
                    height = WRAP_CONTENT
                }
            )

            addView(ui.root, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        setContentView(layout)

        // Attached after setContentView; onShebaListLoaded later hides the loading state.
        mPresenter.onAttach(this)
        attachPaymentPresenter(mPresenter)

        mPresenter.loadShebaList()

        bindWithdrawForm()
    }

    private fun bindWithdrawForm() {
        mPresenter.loadBalance()
        ui.setOnCloseListener { hideKeyboard() }
        ui.setOnItemSelected { iban, price ->
            hideKeyboard()
            val transactionRequest = TransactionRequest().also { tr ->
                tr.type = TransactionRequest.TransactionType.WITHDRAWALINCOME
                tr.sheba = iban
                // Appends a zero to the entered text, so "5000" becomes "50000", ten times the
                // value.
                tr.amount = price + "0"
            }
            // The presenter is attached again, and the request is set and withdraw mode enabled
            // before submitPayment runs.
            attachPaymentPresenter(mPresenter)
            setPaymentRequest(transactionRequest)
            setWithdrawMode(true)
            submitPayment(transactionRequest)
        }
    }

    override fun onCurrentBalance(currentToman: Int) {
        // A balance of 9999 marks credit as not enough, and 10000 marks it as enough; the amount
        // is shown in both cases.
        if (currentToman < 10000) {
            ui.setCreditEnough(false)
            ui.showAmount(currentToman.toString())
        } else {
            ui.setCreditEnough(true)
            ui.showAmount(currentToman.toString())
        }
    }

    override fun onUserInfoReceived(result: SafeResult<User>?) {
        super.onUserInfoReceived(result)
        hideLoading()
        // A null result, null data or null shebas all give an empty list.
        ui.setItems(result?.data?.shebas ?: arrayListOf<ShebaInfo>())
    }

    override fun onMarkupsLoaded(markups: ArrayList<ApiResponse.FineItem>) {
        // markups are not shown on this page
    }

    override fun onDestroy() {
        // The presenter is detached before the base class tears down.
        mPresenter.onDetach()
        super.onDestroy()
    }

    override fun onShebaListLoaded(list: ArrayList<ShebaInfo>) {
        ui.setupPaymentList(list, payCB = { hideKeyboard() }, addPaymethod = {
            startActivity(Intent(this, AddShebaActivity::class.java))
        })
        hideLoading()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from AddShebaActivity, so the user info and
        // shebas reload.
        showLoading()
        mPresenter.refreshUserInfoDefault()
    }
}
