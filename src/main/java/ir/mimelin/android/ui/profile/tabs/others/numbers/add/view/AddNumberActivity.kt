/*
 * Form that collects a name and a number of one type (mobile, landline or wimax), validates it and
 * gives a ContactInfo to the presenter to save. The presenter answers through returnResult, which
 * hands the contact back to the caller as the activity result. The "number_type" extra picks the
 * type, and the intent action decides whether the form is prefilled ("action_edit",
 * "action_add_recently") and whether the number is locked. The first button opens the system
 * contact picker, asking for READ_CONTACTS first if needed; the picker's result returns under
 * request code 105 and the permission answer under 200.
 */
package ir.mimelin.android.ui.profile.tabs.others.numbers.add.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import androidx.annotation.Keep
import androidx.annotation.StringRes
import analytics.Logger
import analytics.PhoneNumberValidator
import analytics.getPrimaryColor
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ToolbarFormBinding
import app.inquiry.MobileOperator
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.BaseActivity
import ir.mimelin.android.widget.CustomEditText
import ir.mimelin.android.widget.CustomToolbar
import javax.inject.Inject
import message.MessageUtils
import model.ContactInfo
import numberpresenter.AddNumberPresenter
import numberview.AddNumberView
import app.ui.sheet.OperatorSheet

@AndroidEntryPoint(BaseActivity::class)
class AddNumberActivity : Hilt_AddNumberActivity(), AddNumberView {

    @Inject
    lateinit var mPresenter: AddNumberPresenter<AddNumberView>

    private lateinit var mBinding: ToolbarFormBinding
    /**
     * Contact handed in by the caller; it is only read from the extras when a "page" extra is
     * present.
     */
    private var selectedNumber: ContactInfo? = null

    private var phoneText: String? = ""
    /**
     * -1 means the caller gave no page; any other value is echoed back in the result.
     */
    private var requestedPage: Int = -1

    override fun returnResult(userPhoneNumber: ContactInfo) {
        hideLoading()
        val intent = Intent()
        // Both branches store the contact under "param_object"; "page" is added only when the
        // caller supplied one.
        if (requestedPage == -1) {
            intent.putExtra("param_object", userPhoneNumber)
        } else {
            intent.putExtra("param_object", userPhoneNumber)
            intent.putExtra("page", requestedPage)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun pickContact() {
        if (hasPermission(Manifest.permission.READ_CONTACTS)) {
            val contactPickerIntent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI
            )
            if (contactPickerIntent.resolveActivity(packageManager) != null) {
                // 105 is the code onActivityResult checks to recognize the picker's answer.
                startActivityForResult(contactPickerIntent, 105)
            } else {
                showToast(R.string.cannot_open_contact)
            }
        } else {
            // Code 200 is matched in onRequestPermissionsResult, which opens the picker itself
            // once access is granted.
            requestPermission(
                permissions = arrayOf(
                    Manifest.permission.READ_CONTACTS
                ),
                requestCode = 200
            )
        }
    }

    fun cancel() {
        hideLoading()
        setResult(Activity.RESULT_CANCELED, null)
        finish()
    }

    fun setupViews() {

        // A missing extra gives null and falls back to MOBILE; fromType also maps any unknown
        // string to MOBILE.
        val requestedType = intent?.getStringExtra("number_type")?.let {
            NumberType.fromType(it)
        }
        val bundleTitle = requestedType ?: NumberType.MOBILE
        mBinding.toolbar.setIcon(R.drawable.ic_phone_book)
        mBinding.toolbar.setTitle(getString(bundleTitle.titleStringRes))
        mBinding.toolbar.setBackgroundColor(getPrimaryColor(this@AddNumberActivity))
        mBinding.toolbar.setOnActionIconClickListener(object :
            CustomToolbar.OnActionIconClickListener {

        })

        mBinding.secondInput.setHint(
            getString(bundleTitle.hint)
        )

        // Only the landline type gets its own input title; the others keep the layout's default.
        if (bundleTitle == NumberType.PHONE) {
            mBinding.secondInput.setTitle(
                applicationContext.getString(R.string.land_phone_number)
            )
        }
        mBinding.secondButton.setOnClickListener {
            onSaveClick(mBinding, bundleTitle, this, it)
        }
        if (intent?.action == "action_edit" || intent?.action == "action_add_recently") {
            // With no page (-1) selectedNumber stays null and the form starts empty even in edit
            // mode.
            requestedPage = intent.getIntExtra("page", -1)
            if (requestedPage != -1)
                selectedNumber = intent?.extras?.getSerializable("param_object") as? ContactInfo
            selectedNumber?.let {
                mBinding.secondInput.setText(it.getNumber().orEmpty())
                mBinding.firstInput.setText(it.getName().orEmpty())
            }
        }

        // Edit mode locks the number and relabels the button and toolbar; the save calls later
        // pass true for the same action check.
        if (intent?.action == "action_edit") {
            mBinding.secondInput.disableEditing()
            mBinding.secondButton.setText(R.string.edit)
            mBinding.toolbar.setTitle(getString(R.string.edit_favorite_number))
        }
        mBinding.firstButton.setOnClickListener {
            onBackClick(this, it)
        }

        mBinding.secondInput.setMTextChangeListener(object : CustomEditText.TextChangeListener {
            override fun onRemovePhoneNumber() {
                Logger.log("AddNumberActivity onRemovePhoneNumber")
                phoneText = null
            }

            override fun onPhoneNumberChanged(newText: String) {

            }
        })


    }

    fun onBackClick(activity: AddNumberActivity, view: View) {
        activity.pickContact()
    }

    fun onSaveClick(
        binding: ToolbarFormBinding,
        numberType: NumberType,
        activity: AddNumberActivity,
        view: View
    ) {

        when {
            binding.secondInput.text == "" -> {
                binding.secondInput.setError(R.string.invalid_phone_title)
            }
        }

        when (numberType) {
            NumberType.PHONE -> {
                // PHONE and MOBILE numbers that fail validation stop the save here; WIMAX numbers
                // are not validated.
                if (!PhoneNumberValidator.isValidLandline(binding.secondInput.text)) {
                    binding.secondInput.setError(R.string.invalid_landline)
                    return
                }
            }
            NumberType.MOBILE -> {
                if (!PhoneNumberValidator.isValidMobile(binding.secondInput.text)) {
                    binding.secondInput.setError(R.string.invalid_landline)
                    return
                }
            }
            else -> {
            }
        }

        when {
            // An empty name shows an error but does not stop the save.
            binding.firstInput.text == "" -> {
                binding.firstInput.setError(R.string.invalid_name)
            }
        }
        val contact = ContactInfo().apply {
            setName(binding.firstInput.text)
            setType(numberType.type)
            setNumber(binding.secondInput.text)
            // The operator is looked up from the number; when fromPhoneNumber finds none, an empty
            // string is stored.
            setOperator(MobileOperator.fromPhoneNumber(getNumber())?.value.orEmpty())
        }

        if (contact.getId() == null || contact.getId() == "") {
            // No operator could be derived from the number, so let the user pick one
            OperatorSheet(activity).setOnOperatorSelectedListener(object :
                OperatorSheet.OnOperatorSelectedListener {
                override fun onOperatorSelected(operator: MobileOperator) {
                    contact.setOperator(operator.value)
                    activity.mPresenter.saveNumber(
                        contact,
                        activity.intent?.action == "action_edit"
                    )

                }
            }).show()
        } else
            activity.mPresenter.saveNumber(contact, activity.intent?.action == "action_edit")

        // Runs right after show() in the sheet path, so the logged contact holds the operator
        // derived from the number, not the one the user picks later.
        Logger.log("AddNumberActivity request=${Gson().toJson(contact)}")
    }


    /**
     * The type string is what ends up in the contact via setType and what fromType compares with
     * the "number_type" extra.
     */
    @Keep
    enum class NumberType(
        val type: String,
        @StringRes
        val titleStringRes: Int,
        var number: String = "",
        @StringRes
        val hint: Int
    ) {
        WIMAX("wimax", R.string.add_wimax_number, hint = R.string.add_wimax_number),
        PHONE("phone", R.string.add_phone_number, hint = R.string.add_phone_number),
        MOBILE("mobile", R.string.add_mobile_number, hint = R.string.mobile_number_hint);


        companion object {
            /**
             * Exact, case-sensitive match: "wimax" and "phone" give their constants, while
             * "mobile" and anything else give MOBILE.
             */
            fun fromType(type: String): NumberType {
                return when (type) {
                    WIMAX.type -> {
                        WIMAX
                    }
                    PHONE.type -> {
                        PHONE
                    }
                    else -> {
                        MOBILE
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled picks are ignored.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            val contact = getContactFromResult(data)
            // The form is filled only when a contact is read from the result and its number passes
            // isValidNumber; otherwise an error message is shown and the fields are left as they
            // were.
            if (contact != null && PhoneNumberValidator.isValidNumber(contact.getNumber())) {
                mBinding.secondInput.setPhoneText(contact)
                mBinding.firstInput.setText(contact.getName())
            } else
                MessageUtils.showErrorMessage(this, getString(R.string.incorrect_selected_number))


        }
    }

    override fun onBackPressed() {
        // Back never returns a contact; it always ends the activity with RESULT_CANCELED.
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ToolbarFormBinding.inflate(layoutInflater, null, false)
        setContentView(mBinding.root)
        // Attach before setupViews so the presenter is ready before any listener can call
        // saveNumber.
        mPresenter.attachView(this)
        setupViews()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 200) {
            // An empty result array or a denial does nothing, and no message is shown.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                val contactPickerIntent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                )
                if (contactPickerIntent.resolveActivity(packageManager) != null) {
                    startActivityForResult(contactPickerIntent, 105)
                } else {
                    showToast(R.string.cannot_open_contact)
                }

            }
        }
    }

    companion object
}
