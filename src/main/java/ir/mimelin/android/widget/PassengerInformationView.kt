/*
 * Builds the passenger form as a column of a title radio group and eight EditTexts, where
 * visibility decides which fields show. setupViews or bind picks the visible fields, and bind also
 * stores which fields the flight requires. setPassengerData fills the fields and adopts the given
 * object. setupTextWatchers then attaches watchers that copy each edit into mPassenger and notify
 * the listener. Until it runs, changed() reports nothing, so filling the form first fires no
 * callbacks. One check routine backs all three validation methods. They differ only in which
 * fields are required and whether errors are marked.
 */
package ir.mimelin.android.widget

import analytics.FontUtils
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.StringRes
import app.flight.model.FlightReserveResponse
import inquiry.PassengerTitle
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PassengerRequest

/**
 * The passenger details form: title, Persian and English names, national id, birth date and
 * passport. [setupViews] shows the fields of a saved passenger ("my information"); [bind] shows
 * only the fields a flight asks for. Each change is kept in [mPassenger] and reported to the
 * listener once [setupTextWatchers] ran. The two date fields ask the listener for a picker.
 * [actionShowSnackbar] runs when a validation fails.
 */
class PassengerInformationView(
    context: Context,
    private val actionShowSnackbar: () -> Unit = {},
) : LinearLayout(context) {

    interface PassengerInformationListener {
        fun onPassengerChanged(passenger: PassengerRequest)

        /** The birth date field was tapped. */
        fun onNextRequested()

        /** The passport expiry field was tapped. */
        fun onPassportExpDateRequested()
    }

    /** The passenger as entered so far. */
    var mPassenger: PassengerRequest? = PassengerRequest()
        private set

    private var listener: PassengerInformationListener? = null
    // This flag turns true once, in setupTextWatchers, and gates both attaching the watchers and
    // calling the listener.
    private var watching = false
    // It is null before any bind and after setupViews, and check then treats every visible field
    // as required.
    private var dataInputs: FlightReserveResponse.PassengerDataInput? = null

    private val titles = RadioGroup(context).apply {
        orientation = HORIZONTAL
        listOf(PassengerTitle.MR to R.string.passenger_title_mr, PassengerTitle.MS to R.string.passenger_title_ms).forEach { (title, text) ->
            addView(RadioButton(context).apply {
                id = View.generateViewId()
                // The tag carries the title's value, which the check listener copies into
                // mPassenger.title. The generated id lets RadioGroup track which button is
                // checked.
                tag = title.value
                setText(text)
                typeface = FontUtils.getTypeface(context)
            })
        }
        setOnCheckedChangeListener { group, checkedId ->
            mPassenger?.title = group.findViewById<View>(checkedId)?.tag as? String ?: ""
            changed()
        }
    }
    private val firstNameFa = field(R.string.passenger_first_name_fa)
    private val lastNameFa = field(R.string.passenger_last_name_fa)
    private val firstNameEn = field(R.string.passenger_first_name_en)
    private val lastNameEn = field(R.string.passenger_last_name_en)
    private val nationalId = field(R.string.national_id, InputType.TYPE_CLASS_NUMBER)
    private val birthDate = field(R.string.passenger_birth_date, clickable = true) { listener?.onNextRequested() }
    private val passportNumber = field(R.string.passenger_passport_number)
    private val passportExpiry = field(R.string.passenger_passport_expiry, clickable = true) { listener?.onPassportExpDateRequested() }

    init {
        orientation = VERTICAL
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        listOf(titles, firstNameFa, lastNameFa, firstNameEn, lastNameEn, nationalId, birthDate, passportNumber, passportExpiry)
            .forEach { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    }

    private fun field(
        @StringRes hint: Int,
        type: Int = InputType.TYPE_CLASS_TEXT,
        clickable: Boolean = false,
        onClick: (() -> Unit)? = null,
    ) = EditText(context).apply {
        setHint(hint)
        inputType = type
        isSingleLine = true
        typeface = FontUtils.getTypeface(context)
        if (clickable) {
            // Date fields take no focus, so a tap asks the listener for a picker instead of
            // opening a keyboard. Text reaches them only through setText, such as setBirthDate and
            // setPassportExpDate.
            isFocusable = false
            isCursorVisible = false
            setOnClickListener { onClick?.invoke() }
        }
    }

    fun setOnPassengerInformationChangeListener(listener: PassengerInformationListener) {
        this.listener = listener
    }

    /** Shows the fields of a saved passenger (no passport). */
    fun setupViews() {
        // Clearing the stored inputs makes isFormValid and the checks validate every visible
        // field.
        dataInputs = null
        listOf(titles, firstNameFa, lastNameFa, firstNameEn, lastNameEn, nationalId, birthDate).forEach { it.visibility = VISIBLE }
        listOf(passportNumber, passportExpiry).forEach { it.visibility = GONE }
    }

    /** Shows the title and the fields [inputs] asks for, for passenger number [passengerPosition]. */
    fun bind(inputs: FlightReserveResponse.PassengerDataInput, passengerPosition: Int) {
        dataInputs = inputs
        // Stores the passenger position in the view's tag. The title group is left as it was, so
        // it stays visible.
        tag = passengerPosition
        fun show(view: View, shown: Boolean) {
            view.visibility = if (shown) VISIBLE else GONE
        }
        show(firstNameFa, inputs.persianName)
        show(lastNameFa, inputs.persianName)
        show(firstNameEn, inputs.englishName)
        show(lastNameEn, inputs.englishName)
        show(nationalId, inputs.nationalId)
        show(birthDate, inputs.dateOfBirth)
        show(passportNumber, inputs.passportNumber)
        show(passportExpiry, inputs.passportExpirationDate)
    }

    /** Fills the form from [passenger], which then holds the edits. */
    fun setPassengerData(passenger: PassengerRequest) {
        // The form now edits this object in place, so the caller's instance receives every later
        // watcher update.
        mPassenger = passenger
        // With watchers already attached, each setText below fires afterTextChanged. That writes
        // the trimmed text back into passenger and notifies the listener once per field.
        firstNameFa.setText(passenger.firstNameFa)
        lastNameFa.setText(passenger.lastNameFa)
        firstNameEn.setText(passenger.firstName)
        lastNameEn.setText(passenger.lastName)
        nationalId.setText(passenger.nationalId)
        birthDate.setText(passenger.dateOfBirth)
        passportNumber.setText(passenger.passportNumber)
        passportExpiry.setText(passenger.passportExpirationDate)
        // A radio matches when its tag equals the title, or when the title is the completeValue of
        // the PassengerTitle whose value is that tag. Checking a match makes the check listener
        // store the tag's short value as the title.
        val title = passenger.title
        (0 until titles.childCount).map { titles.getChildAt(it) as RadioButton }
            .firstOrNull { it.tag == title || PassengerTitle.values().any { t -> t.value == it.tag && t.completeValue == title } }
            ?.let { titles.check(it.id) } ?: run {
                // With no match, mPassenger is nulled while clearCheck runs. This skips the
                // listener's write of an empty title and its change report. The object is then
                // restored with its original title.
                mPassenger = null
                titles.clearCheck()
                mPassenger = passenger
            }
    }

    /** From now on each edit updates [mPassenger] and is reported to the listener. */
    fun setupTextWatchers() {
        // Without this guard, a second call would add duplicate watchers and double every report.
        if (watching) return
        watching = true
        watch(firstNameFa) { firstNameFa = it }
        watch(lastNameFa) { lastNameFa = it }
        watch(firstNameEn) { firstName = it }
        watch(lastNameEn) { lastName = it }
        watch(nationalId) { nationalId = it }
        watch(birthDate) { dateOfBirth = it }
        watch(passportNumber) { passportNumber = it }
        watch(passportExpiry) { passportExpirationDate = it }
        // Reports the current passenger once right away, even if nothing was typed.
        changed()
    }

    private fun watch(view: EditText, set: PassengerRequest.(String) -> Unit) {
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Stores the trimmed text, so mPassenger holds no leading or trailing spaces even
                // while the field still shows them.
                mPassenger?.set(s?.toString()?.trim() ?: "")
                changed()
            }
        })
    }

    private fun changed() {
        if (watching) mPassenger?.let { listener?.onPassengerChanged(it) }
    }

    fun setBirthDate(date: String) = birthDate.setText(date)

    fun setPassportExpDate(date: String) = passportExpiry.setText(date)

    /** Every shown field filled (and a 10-digit national id); marks the faulty ones. */
    fun validateAllFields(): Boolean = check(allShown = true, mark = true)

    /** The fields the flight asks for filled (and a 10-digit national id); marks the faulty ones. */
    fun validateRequiredFields(): Boolean = check(allShown = false, mark = true)

    /** The same check as the submit will make, without marking anything. */
    fun isFormValid(): Boolean = check(allShown = dataInputs == null, mark = false)

    private fun check(allShown: Boolean, mark: Boolean): Boolean {
        val inputs = dataInputs
        // When allShown is true or no inputs are bound, every visible EditText is required.
        // Otherwise only the fields the flight flags are required, whether visible or not.
        val required = if (allShown || inputs == null) {
            listOf(firstNameFa, lastNameFa, firstNameEn, lastNameEn, nationalId, birthDate, passportNumber, passportExpiry)
                .filter { it.visibility == VISIBLE }
        } else {
            listOfNotNull(
                firstNameFa.takeIf { inputs.persianName }, lastNameFa.takeIf { inputs.persianName },
                firstNameEn.takeIf { inputs.englishName }, lastNameEn.takeIf { inputs.englishName },
                nationalId.takeIf { inputs.nationalId }, birthDate.takeIf { inputs.dateOfBirth },
                passportNumber.takeIf { inputs.passportNumber }, passportExpiry.takeIf { inputs.passportExpirationDate },
            )
        }
        var valid = true
        required.forEach { view ->
            val text = view.text?.toString()?.trim().orEmpty()
            val error = when {
                text.isEmpty() -> R.string.passenger_field_required
                // The national id must be exactly 10 characters, each passing Char.isDigit, which
                // also accepts non-ASCII digits. For example, "012345678" has 9 characters and
                // fails.
                view === nationalId && !(text.length == 10 && text.all { it.isDigit() }) -> R.string.passenger_national_id_invalid
                else -> 0
            }
            if (error != 0) {
                valid = false
                // Only failing fields get an error here. This method does not clear errors on
                // fields that now pass.
                if (mark) view.error = context.getString(error)
            }
        }
        // The title only counts when allShown is true. So validateRequiredFields ignores an
        // unchecked title, and isFormValid checks it only when no inputs are bound.
        if (allShown && titles.visibility == VISIBLE && titles.checkedRadioButtonId == View.NO_ID) valid = false
        // The snackbar runs once per failing marked check, not once per field.
        if (!valid && mark) actionShowSnackbar()
        return valid
    }
}
