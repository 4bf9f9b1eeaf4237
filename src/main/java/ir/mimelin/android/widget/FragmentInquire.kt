/*
 * Stacks a description row with the guide button, then three numeric fields and the inquire
 * button, each below the previous with half the padding as margin. setCarServiceType decides,
 * through render, whether the licence field shows and which request submit builds; serviceType is
 * only stored before render runs. A tap on the inquire button runs submit. submit first calls the
 * plain click listener, then validates the fields, and only if every check passes hands a request
 * to the matching listener.
 */
package ir.mimelin.android.widget

import analytics.FontUtils
import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.material.button.MaterialButton
import inquiry2.LicenseStatusRequest
import inquiry2.NegativeScoreRequest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity.CarServiceType

/**
 * The driving licence inquiry form (negative points or licence status): a description, the
 * licence number (negative points only), the owner's national id and mobile number, a guide
 * button and the inquire button. The inquire button builds the request of the form's service
 * type once the fields are complete (licence number 10 digits at most, national id 10 digits,
 * mobile 11 digits).
 */
class FragmentInquire(context: Context) : LinearLayout(context) {

    private val description = TextView(context).apply {
        typeface = FontUtils.getTypeface(context)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }
    /**
     * Lengths are capped by an InputFilter, so typing past 10, 10 or 11 digits is refused rather
     * than flagged.
     */
    private val licenceNumber = field(R.string.inquiry_licence_number, 10)
    private val nationalId = field(R.string.national_id, 10)
    private val phone = field(R.string.inquiry_mobile_number, 11)
    private val guide = ImageButton(context).apply {
        setImageResource(R.drawable.ic_help)
        setBackgroundResource(0)
    }
    private val button = MaterialButton(context)

    /**
     * Both start as NegativeScore, so the licence field shows until setCarServiceType changes
     * carServiceType.
     */
    private var serviceType: CarServiceType = CarServiceType.NegativeScore
    private var carServiceType: CarServiceType = CarServiceType.NegativeScore
    private var onClick: (() -> Unit)? = null
    private var onNegativeScore: ((NegativeScoreRequest) -> Unit)? = null
    private var onLicenseStatus: ((LicenseStatusRequest) -> Unit)? = null

    init {
        orientation = VERTICAL
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        addView(LinearLayout(context).apply {
            addView(description, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(guide)
        })
        listOf(licenceNumber, nationalId, phone, button).forEach {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = pad / 2 })
        }
        button.setOnClickListener { submit() }
        render()
    }

    private fun field(@StringRes hint: Int, maxLength: Int) = EditText(context).apply {
        setHint(hint)
        // The number input type only limits the keyboard; submit still checks the lengths.
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
        typeface = FontUtils.getTypeface(context)
    }

    fun setDescription(text: String) {
        description.text = text
    }

    fun setButtonText(text: String) {
        button.text = text
    }

    /** Also runs on each tap of the inquire button. */
    fun setButtonClickListener(listener: () -> Unit) {
        onClick = listener
    }

    /** The service the host screen is showing. */
    fun setServiceType(type: CarServiceType) {
        serviceType = type
        render()
    }

    /** The service this form inquires: negative points ask for the licence number too. */
    fun setCarServiceType(type: CarServiceType) {
        carServiceType = type
        render()
    }

    fun setLicenceNumber(number: String) = licenceNumber.setText(number)

    /** Locks the licence number when it was handed in. */
    fun isReadOnly(readOnly: Boolean) {
        licenceNumber.isEnabled = !readOnly
    }

    fun setInquiryClickListener(listener: (NegativeScoreRequest) -> Unit) {
        onNegativeScore = listener
    }

    fun setLicenseInquiryClickListener(listener: (LicenseStatusRequest) -> Unit) {
        onLicenseStatus = listener
    }

    /** The guide button. */
    fun setOnNextClick(listener: () -> Unit) = guide.setOnClickListener { listener() }

    private fun render() {
        // The field is GONE for every type other than NegativeScore, so LicenseStatus hides the
        // licence number.
        licenceNumber.visibility = if (carServiceType == CarServiceType.NegativeScore) View.VISIBLE else View.GONE
    }

    /**
     * Returns the trimmed text, or empty when the field has no text, so the length checks never
     * see null.
     */
    private fun text(view: EditText) = view.text?.toString()?.trim().orEmpty()

    private fun submit() {
        // This runs before validation, so the plain listener fires even when the form is then
        // rejected.
        onClick?.invoke()
        val id = text(nationalId)
        val mobile = text(phone)
        // All checks run before returning, so every invalid field gets its error at once. For
        // example, a 9-digit id and an empty mobile both get errors.
        var valid = true
        if (id.length != 10) valid = false.also { nationalId.error = context.getString(R.string.passenger_national_id_invalid) }
        if (mobile.length != 11) valid = false.also { phone.error = context.getString(R.string.inquiry_mobile_invalid) }
        val licence = text(licenceNumber)
        // The licence number is required only for NegativeScore, and the check is only that it is
        // non-empty; its 10-digit cap comes from the filter.
        if (carServiceType == CarServiceType.NegativeScore && licence.isEmpty()) {
            valid = false
            licenceNumber.error = context.getString(R.string.passenger_field_required)
        }
        if (!valid) return
        // Only NegativeScore and LicenseStatus build a request. Other types pass validation and do
        // nothing, and a null listener drops the request.
        when (carServiceType) {
            CarServiceType.NegativeScore -> onNegativeScore?.invoke(
                NegativeScoreRequest(Transaction.Inquiry.InquiryType.NegativeScore.type, licence, id, mobile)
            )
            CarServiceType.LicenseStatus -> onLicenseStatus?.invoke(
                LicenseStatusRequest(Transaction.Inquiry.InquiryType.LicenseStatus.type, id, mobile)
            )
            else -> Unit
        }
    }
}
