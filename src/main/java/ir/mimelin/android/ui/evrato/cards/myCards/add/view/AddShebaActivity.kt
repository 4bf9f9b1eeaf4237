/*
 * Collects a first name, last name and a 24-character account number, shows the matching bank's
 * display name as the number is typed, and validates the input before handing it to the injected
 * presenter. onCreate inflates the binding, attaches the presenter to this view and only then
 * wires the listeners; onDestroy detaches it. The bankName field links the text watcher and the
 * save button: the watcher sets it, and the button refuses to save while it is empty. An
 * "action_edit" intent switches to edit mode: fields are filled from the passed object, and the
 * page index is sent back with the result.
 */
package ir.mimelin.android.ui.evrato.cards.myCards.add.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import dagger.hilt.android.AndroidEntryPoint
import app.binding.AddShebaBinding
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.ui.base.BaseActivity
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import models.ShebaInfo
import presenters.Presenter
import utils.Validator
import utils.getPrimaryColor
import views.ShebaView
import app.inquiry.InputLimitWatcher

@AndroidEntryPoint(BaseActivity::class)
class AddShebaActivity : Hilt_AddShebaActivity(), ShebaView {

    @Inject
    lateinit var presenter: Presenter<ShebaView>

    /**
     * Set only in edit mode when a page index arrived; used once to fill the fields.
     */
    private var ibanInfo: ShebaInfo? = null
    /**
     * Empty means no bank is known for the current number, which blocks saving.
     */
    private var bankName: String? = ""
    /**
     * -1 means add mode; any other value is the edited entry's index, used as saveSheba's edit
     * flag and echoed in the result.
     */
    private var pageIndex = -1
    private lateinit var binding: AddShebaBinding

    /**
     * Both the close icon and back press end here, returning RESULT_CANCELED with no data.
     */
    private fun cancelAndClose() {
        hideKeyboard()
        setResult(RESULT_CANCELED, null)
        finish()
    }

    private fun setupViews() {
        binding.apply {
            toolbar.setIcon(R.drawable.ic_close_simple)
            toolbar.title = getString(R.string.add_sheba)
            toolbar.setBackgroundColor(getPrimaryColor())
            toolbar.setOnActionIconClickListener(object : CustomToolbar.OnActionIconClickListener {
                override fun onActionIconClick() {
                    cancelAndClose()
                }
            })
            etNumber.setAmountUnit("IR")


            etNumber.addWatcher(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Resolve the bank name once the full 24-digit number is entered
                    if (s != null && s.length == 24) {
                        bankName = ShebaInfo.extractBankName(etNumber.text.toString())
                        // Because let and forEach are inline, return leaves afterTextChanged at
                        // the first card whose bankName matches.
                        bankName?.let {
                            DebitCard.getAll().forEach {
                                if (bankName == it.bankName) {
                                    tvBankName.text = it.persianName
                                    return
                                }
                            }
                        } ?: run {
                            bankName = ""
                            tvBankName.text = ""
                            return
                        }
                    } else {
                        // Any length other than 24 clears the bank name and its label.
                        bankName = ""
                        tvBankName.text = ""
                        return
                    }
                }
            })

            etNumber.addWatcher(InputLimitWatcher(this@AddShebaActivity, MAX_INPUT_LENGTH.toFloat()))

            btnAddSheba.setOnClickListener {

                // Checks run in order and only the first failing one shows its message, so an
                // empty first name hides a bad number.
                when {
                    etFirstName.text == "" -> showErrorMessage(R.string.shebaInfoEmptyFirstName)
                    etLastName.text == "" -> showErrorMessage(R.string.shebaInfoEmptyLastName)
                    // The check and the saved iban both use the same ir_value formatting of the
                    // typed digits.
                    !Validator.isValidIban(getString(R.string.ir_value, etNumber.text)) -> showErrorMessage(R.string.shebaInfoInCorrectIban)
                    bankName == "" -> showErrorMessage(R.string.shebaInfoUnknownBankName)
                    else -> {
                        val r = ShebaInfo(
                                iban = getString(R.string.ir_value, etNumber.text),
                                firstName = etFirstName.text,
                                lastName = etLastName.text,
                                bankName = bankName ?: ""
                        )
                        presenter.saveSheba(r, pageIndex != -1)
                    }
                }
            }

            // The title and button label change even when no object is passed, leaving the fields
            // blank.
            if ("action_edit" == intent?.action) {
                // A missing page extra gives -1, so ibanInfo stays null and nothing is filled in.
                pageIndex = intent.getIntExtra("page", -1)
                if (pageIndex != -1) {
                    ibanInfo = intent?.extras?.getSerializable("param_object") as ShebaInfo?
                }
                ibanInfo?.let {
                    binding.etFirstName.text = it.firstName ?: ""
                    binding.etLastName.text = it.lastName ?: ""
                    binding.etNumber.text = it.iban ?: ""
                    // The number is locked in edit mode, so only the names can change.
                    binding.etNumber.isEnabled = false
                }
                binding.btnAddSheba.setText(R.string.save)
                toolbar.title = getString(R.string.edit_sheba)
            }

            findShebaCode.setOnClickListener {
                openUrl("https://help.example/sheba", true)
            }

        }
    }

    /**
     * The page extra is added only in edit mode, so the caller knows which entry to replace.
     */
    override fun onIbanResult(userIban: ShebaInfo) {
        hideKeyboard()
        val intent = Intent()
        if (pageIndex == -1) {
            intent.putExtra("param_object", userIban)
        } else {
            intent.putExtra("param_object", userIban)
            intent.putExtra("page", pageIndex)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        cancelAndClose()
    }

    /**
     * The binding must exist before setupViews, and the presenter is attached before any click can
     * call saveSheba.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AddShebaBinding.inflate(
                layoutInflater,
                null,
                false
        )
        setContentView(binding.root)
        presenter.attach(this)
        setupViews()
    }

    /**
     * Detaching before super.onDestroy drops the presenter's link to this view first.
     */
    override fun onDestroy() {
        presenter.detach()
        super.onDestroy()
    }

    companion object {
        private const val MAX_INPUT_LENGTH = 8
    }
}
