/*
 * Runs the screen for adding or editing a debit card. setupViews reads the launching intent to
 * choose between own-card and other-card mode and between add and edit. It then wires the toolbar,
 * the expiry picker, the owner toggle, the keyboard focus chain and the submit and delete actions.
 * Every text change goes through onTextChanged and isFormValid, which also looks up the bank from
 * the first six digits via updateBankFromNumber and records the match in bankName and bankFound.
 * Submit re-validates, builds a DebitCard and passes it to the presenter, while the view callbacks
 * close the screen or fill in the owner name. onCreate must inflate mBinding and attach the
 * presenter before setupViews runs.
 */
package ir.mimelin.android.ui.evrato.cards.cards.add.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import analytics.Logger
import analytics.ResourceUtils
import analytics.Validator
import analytics.disable
import analytics.enable
import analytics.getString2
import `in`.AppBarFactory
import `in`.TransactionListView
import app.ui.debitcard.DebitCardPresenter
import app.binding.BaseCustomEditFormBinding
import app.ui.sheet.ConfirmSheet
import app.ui.sheet.createConfirmSheet
import cn.DatePickerDialog
import dagger.hilt.android.AndroidEntryPoint
import gp.LayoutSizes
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToggleView
import javax.inject.Inject
import jk.DebitCardMvpView
import ln.PersianCalendar

@AndroidEntryPoint(BaseActivity::class)
class AddCardActivity : Hilt_AddCardActivity(), DebitCardMvpView,
    CustomEditText.TextChangeListener2 {

    companion object {}

    /**
     * True for the user's own card. It starts from the intent extra and then follows the toggle,
     * and it switches on the owner-name and expiry requirements.
     */
    private var ownsTheCard = false
    /**
     * Whether the last updateBankFromNumber call matched a prefix. isFormValid uses it to clear
     * the bank display only once after the number drops below six digits.
     */
    private var bankFound = false
    /**
     * Set only in edit mode. Its id is copied into the saved card, and it is what the delete
     * confirmation passes to the presenter.
     */
    private var editingCard: DebitCard? = null
    private var bankName = ""
    /**
     * -1 means add mode. In edit mode it holds the intent's page, which selects the edit flag for
     * the presenter and is returned in the result intent.
     */
    private var editPage = -1
    @Inject
    lateinit var mPresenter: DebitCardPresenter<DebitCardMvpView>
    private lateinit var confirmBottomSheet: ConfirmSheet
    /**
     * Last name received through setOwnerName, put back into the field when the toggle switches
     * back to own card.
     */
    private var ownerName = ""
    private lateinit var mBinding: BaseCustomEditFormBinding
    private lateinit var customToggle: CustomToggleView
    private lateinit var mToolbar: TransactionListView
    /**
     * The expiry picker opens at this date, and each pick writes the chosen date back into it.
     */
    private val calendar = PersianCalendar()
    /**
     * Attached to all five inputs, so the submit button's enabled state follows isFormValid after
     * every edit.
     */
    override fun onTextChanged(text: String) {
        if (isFormValid()) {
            enable(mBinding.btnSubmit)
        } else {
            disable(mBinding.btnSubmit)
        }
    }

    /**
     * Closes the screen once the card has been deleted.
     */
    override fun onDebitCardDeleted(card: DebitCard) {
        finish()
    }

    private fun setupViews() {
        val binding = mBinding
        // Comparing with true turns a missing intent or extra into false.
        ownsTheCard = intent?.getBooleanExtra("owns_the_card", false) == true
        // The page is read only for the edit action; in add mode editPage stays -1.
        if ("action_edit" == intent?.action) {
            editPage = intent.getIntExtra("page", -1)
        }
        // The first button deletes editingCard and the second only dismisses. The sheet is shown
        // only from the edit-mode delete action.
        confirmBottomSheet = createConfirmSheet(this).apply {
            setButtonListeners(
                {
                    mPresenter.onDebitCardDeleted(editingCard)
                    confirmBottomSheet.dismiss()
                },
                {
                    confirmBottomSheet.dismiss()
                }
            )
        }
        binding.expYearInput.setHint(getString(com.irankish.mpg.core.R.string.year))
        mToolbar = AppBarFactory.create(
            context = this,
            titleResId = R.string.add_card,
        )
        binding.toolbarContainer.addView(
            mToolbar.root,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                LayoutSizes.toolbarHeight(),
            ).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            }
        )
        // The picker offers the current year up to 20 years ahead and hides the day. Picking year
        // 1405, month 3 writes "05" into the year field and "03" into the month field.
        binding.expiryButton.setOnClickListener {
            DatePickerDialog.show(
                this,
                getString(R.string.please_enter_expire_date),
                minYear = PersianCalendar().year,
                maxYear = PersianCalendar().year + 20,
                initYear = calendar.year,
                initMonth = calendar.month,
                initDay = calendar.day,
                showDay = false,
                isCancelable = false,
                onDateSelected = { date ->
                    if (date != null) {
                        // Storing the pick means reopening the picker starts from the last chosen
                        // date.
                        calendar.setDate(date.toMillis())
                        binding.expYearInput.setText(
                            String.format("%02d", date.year.mod(100))
                        )
                        binding.expMonthInput.setText(
                            String.format("%02d", date.month)
                        )
                    }
                }
            )
        }
        // Pressing next on the owner name moves focus to the card number.
        binding.ownerNameInput.apply {
            setImeOption(EditorInfo.IME_ACTION_NEXT)
            setEditorActionListener {
                binding.cardNumberInput.requestInputFocus()
            }
        }
        // With an own card, next goes from card number to expiry month and then to IBAN. Otherwise
        // the expiry is skipped, because it is only required for own cards.
        if (ownsTheCard) {
            binding.cardNumberInput.apply {
                setImeOption(EditorInfo.IME_ACTION_NEXT)
                setEditorActionListener {
                    hideKeyboard()
                    binding.expMonthInput.requestInputFocus()
                }
            }
            binding.expMonthInput.apply {
                setImeOption(EditorInfo.IME_ACTION_NEXT)
                setEditorActionListener {
                    binding.ibanInput.requestInputFocus()
                }
            }
        } else {
            binding.cardNumberInput.apply {
                setImeOption(EditorInfo.IME_ACTION_NEXT)
                setEditorActionListener {
                    binding.ibanInput.requestInputFocus()
                }
            }
        }
        binding.ibanInput.setLeftIconColorTint(R.color.colorBlack)
        // The right side means own card, and the toggle starts from ownsTheCard. Choosing own card
        // restores the remembered ownerName and shows the owner row; choosing other clears the
        // name and hides the row.
        customToggle = CustomToggleView(
            this,
            R.color.colorPrimary,
            R.color.colorBlack,
            ownsTheCard
        ).apply {
            setRightTitle(getString2(R.string.own_bank_card))
            setLeftTitle(getString2(R.string.other_bank_card))
            initView()
            setOnItemClickListener { isRightSelected ->
                ownsTheCard = isRightSelected
                when {
                    isRightSelected -> {
                        binding.ownerNameInput.setText(ownerName)
                        binding.ownerLayout.visibility = View.VISIBLE
                    }

                    !isRightSelected -> {
                        binding.ownerNameInput.setText("")
                        binding.ownerLayout.visibility = View.GONE
                    }
                }
            }
        }
        binding.toggleContainer.addView(customToggle)
        // Hides the owner row at startup in other-card mode, matching what the toggle does on
        // click.
        if (!ownsTheCard) {
            binding.ownerLayout.visibility = View.GONE
        }
        // Checks run in order and the first failure shows its error and stops the submit. Every
        // error appears on the card number input. For example, a 15-digit number fails as invalid
        // before the bank is checked.
        binding.btnSubmit.setOnClickListener {
            hideKeyboard()
            when {
                binding.cardNumberInput.getText() == "" -> {
                    binding.cardNumberInput.setError(R.string.card_number_is_empty)
                    return@setOnClickListener
                }

                binding.cardNumberInput.getText().length < 16 -> {
                    binding.cardNumberInput.setError(R.string.invalid_card)
                    return@setOnClickListener
                }

                ownsTheCard && binding.ownerNameInput.getText() == "" -> {
                    binding.cardNumberInput.setError(R.string.please_enter_owner_name)
                    return@setOnClickListener
                }

                // bankName stays empty unless updateBankFromNumber matched the number's first six
                // digits.
                bankName == "" -> {
                    binding.cardNumberInput.setError(R.string.invalid_bank_card)
                    return@setOnClickListener
                }
            }
            val card = DebitCard()
            // An edit updates the stored card it was opened with.
            editingCard?.let { card.id = it.id }
            card.bankName = bankName
            card.cardNumber = binding.cardNumberInput.getText()
            card.ownerName = binding.ownerNameInput.getText()
            card.ownsTheCard = ownsTheCard
            // Expiry is checked and stored only for own cards. Both fields must be exactly two
            // characters, the form the picker writes.
            if (ownsTheCard) {
                if (
                    binding.expMonthInput.getText().length != 2 ||
                    binding.expYearInput.getText().length != 2
                ) {
                    binding.cardNumberInput.setError(R.string.a_valid_exp_date_is_required)
                    return@setOnClickListener
                } else {
                    card.expYear = binding.expYearInput.getText()
                    card.expMonth = binding.expMonthInput.getText()
                }
            }
            // The IBAN is optional. It is validated with "IR" put in front but stored without that
            // prefix.
            if (binding.ibanInput.getText().isNotEmpty()) {
                if (Validator.isValidIban(
                        "IR" + binding.ibanInput.getText()
                    )
                ) {
                    card.iban = binding.ibanInput.getText()
                } else {
                    binding.cardNumberInput.setError(R.string.invalid_iban)
                    return@setOnClickListener
                }
            }
            hideKeyboard()
            Logger.log("card =====> $editPage")
            // The second argument tells the presenter whether this is an edit.
            mPresenter.showCardForm(card, editPage != -1)
        }
        // Edit mode fills the form from the card in the "param_object" extra. The bank is looked
        // up directly here because the text listeners are attached only at the end of setupViews.
        if ("action_edit" == intent?.action) {
            editingCard = intent?.extras?.getSerializable("param_object") as DebitCard?
            if (editingCard != null) {
                binding.cardNumberInput.setText(editingCard?.cardNumber ?: "")
                updateBankFromNumber(editingCard?.cardNumber ?: "")
                binding.ownerNameInput.setText(editingCard?.ownerName ?: "")
                val expYear = editingCard?.expYear
                // The expiry is restored only when both the stored year and month are non-empty.
                if (expYear.isNullOrEmpty().not()) {
                    val expMonth = editingCard?.expMonth
                    if (expMonth.isNullOrEmpty().not()) {
                        expMonth?.let { binding.expMonthInput.setText(it) }
                        expYear?.let { binding.expYearInput.setText(it) }
                    }
                }
                val iban = editingCard?.iban
                if (iban.isNullOrEmpty().not()) {
                    iban?.let { binding.ibanInput.setText(it) }
                }
            }
            binding.btnSubmit.setText(R.string.register_edit)
            mToolbar.setTitle(getString(R.string.edit_card))
            // The delete action fills in the confirmation texts and then shows the sheet.
            mToolbar.setActionButton(R.drawable.ic_delete) {
                confirmBottomSheet.bindTexts(
                    getString(R.string.delete_bank_card_title),
                    getString(R.string.delete_message, "کارت"),
                    getString(R.string.delete),
                    getString(R.string.cancle)
                )
                confirmBottomSheet.show()
            }
        }
        mPresenter.refreshTransactions()
        // The listeners are set only here, after any edit-mode prefill, so the submit button is
        // re-evaluated from the next text change on.
        binding.cardNumberInput.mTextChangeListener = this
        binding.ownerNameInput.mTextChangeListener = this
        binding.expMonthInput.mTextChangeListener = this
        binding.expYearInput.mTextChangeListener = this
        binding.ibanInput.mTextChangeListener = this
    }

    /**
     * Besides returning validity, this keeps the bank display current. Six or more digits trigger
     * a lookup, and dropping back to five clears the bank once. It is looser than the submit
     * checks: a short number, only one empty expiry field or a missing bank can still return true,
     * and submit checks them again.
     */
    private fun isFormValid(): Boolean {
        val binding = mBinding
        when {
            binding.cardNumberInput.getText().length >= 6 -> {
                updateBankFromNumber(binding.cardNumberInput.getText())
            }

            binding.cardNumberInput.getText().length < 6 && bankFound -> {
                bankFound = false
                binding.bankNameText.setText("")
                bankName = ""
                binding.bankNameText.background = ResourceUtils.getDrawable(this, R.drawable.bg_soft_hex_red)
                binding.bankLogo.setImageDrawable(
                    ResourceUtils.getDrawable(
                        this@AddCardActivity,
                        R.drawable.bg_soft_hex_red
                    )
                )
            }
        }
        if (ownsTheCard && binding.ownerNameInput.getText().isEmpty()) {
            return false
        } else if (binding.cardNumberInput.getText().isEmpty() && binding.cardNumberInput.getText().length != 16) {
            return false
        } else if (ownsTheCard &&
            binding.expYearInput.getText().isEmpty() && binding.expMonthInput.getText().isEmpty()
        ) {
            return false
        } else if (binding.ibanInput.getText().isNotEmpty()) {
            return Validator.isValidIban("IR" + binding.ibanInput.getText())
        } else {
            return true
        }
    }

    /**
     * Compares the first six characters with every bin of every DebitCard.getAll() entry. A match
     * sets the Persian name, removes the red background, loads the logo from its resource id and
     * sets bankName. Callers pass at least six characters.
     */
    private fun updateBankFromNumber(bankNumber: String) {
        val binding = mBinding
        // Resetting first means a match from an earlier prefix cannot survive a changed number.
        bankFound = false // reset...
        for (debitCard in DebitCard.getAll()) {
            for (bin in debitCard.bins!!) {
                if (bin == bankNumber.substring(0, 6)) {
                    binding.bankNameText.setText(debitCard.persianName)
                    binding.bankNameText.background = null
                    bankName = debitCard.bankName
                    binding.bankLogo.setImageDrawable(
                        debitCard.logo?.let {
                            ResourceUtils.getDrawable(
                                this,
                                it.toInt()
                            )
                        }
                    )
                    bankFound = true
                    break
                }
            }
        }
        // With no match, the name is cleared and both the label and the logo show the red
        // placeholder.
        if (!bankFound) {
            binding.bankNameText.setText("")
            bankName = ""
            binding.bankNameText.background =
                ResourceUtils.getDrawable(this, R.drawable.bg_soft_hex_red)
            binding.bankLogo.setImageDrawable(
                ResourceUtils.getDrawable(
                    this@AddCardActivity,
                    R.drawable.bg_soft_hex_red
                )
            )
        }
    }

    /**
     * The name is applied only in own-card mode and only when non-empty, and it is kept so the
     * toggle can restore it.
     */
    override fun setOwnerName(name: String?) {
        val binding = mBinding
        if (ownsTheCard && !name.isNullOrEmpty()) {
            binding.ownerNameInput?.setText(name)
            this.ownerName = name
        }
    }

    override fun onDataReset() {}

    /**
     * Leaving with back reports a cancelled result with no data.
     */
    override fun onBackPressed() {
        hideKeyboard()
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    /**
     * The binding and the attached presenter must both exist before setupViews, which uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = BaseCustomEditFormBinding.inflate(layoutInflater, null, false)
        setContentView(mBinding.root)
        mPresenter.attachView(this)
        setupViews()
    }

    /**
     * Detaching first means the presenter no longer holds this view once it is destroyed.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Returns the saved card under "param_object". In edit mode it also returns the page it was
     * opened with.
     */
    override fun onCardSaved(debitCard: DebitCard) {
        hideKeyboard()
        val result = Intent()
        if (editPage == -1) {
            result.putExtra("param_object", debitCard)
        } else {
            result.putExtra("param_object", debitCard)
            result.putExtra("page", editPage)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
