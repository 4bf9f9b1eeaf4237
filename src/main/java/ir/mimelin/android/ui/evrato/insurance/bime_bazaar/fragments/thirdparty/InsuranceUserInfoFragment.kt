/*
 * Builds the holder form from a binding, prefills the names from the activity's user info and
 * enables submit only when the checks in updateSubmit pass. On submit, the trimmed text of each
 * field goes to the activity's createInsurance under fixed keys.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import app.binding.FragmentInsuranceUserInfoBindingBase

/**
 * The policy holder of the car insurance being bought: first and last name, national id, birth
 * date and mobile. Submit is enabled once all are given, with a 10-digit national id and an
 * 11-digit mobile; it creates the purchase through the activity.
 */
class InsuranceUserInfoFragment : BimeBazaarFragment() {

    private lateinit var binding: FragmentInsuranceUserInfoBindingBase

    private val fields
        get() = with(binding) { listOf(firstNameField, lastNameField, nationalIdField, birthDateField, mobileField) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentInsuranceUserInfoBindingBase.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Prefills only fields that are still empty, so any text already in them is not
        // overwritten; a null user leaves every field untouched.
        bimeActivity.getUserInfo()?.let { user ->
            if (binding.firstNameField.text.isNullOrEmpty()) binding.firstNameField.setText(user.firstName)
            if (binding.lastNameField.text.isNullOrEmpty()) binding.lastNameField.setText(user.lastName)
        }
        // Each edit reruns the check, and the direct call after it sets the button state for
        // whatever text is there at start, including prefilled names.
        fields.forEach { it.doAfterTextChanged { updateSubmit() } }
        updateSubmit()
        binding.submitButton.setOnClickListener {
            bimeActivity.hideKeyboard()
            bimeActivity.createInsurance(
                mapOf(
                    "firstName" to text(binding.firstNameField),
                    "lastName" to text(binding.lastNameField),
                    "nationalId" to text(binding.nationalIdField),
                    "birthDate" to text(binding.birthDateField),
                    "mobile" to text(binding.mobileField),
                )
            )
        }
    }

    /**
     * Trims before use, so leading and trailing spaces count neither toward emptiness nor toward
     * length.
     */
    private fun text(field: android.widget.TextView) = field.text.toString().trim()

    private fun updateSubmit() {
        // Counts characters only after trimming. For example, a 9-character national id, or a
        // 10-character mobile, keeps submit disabled even when every field is filled.
        binding.submitButton.isEnabled = fields.all { text(it).isNotEmpty() } &&
            text(binding.nationalIdField).length == 10 && text(binding.mobileField).length == 11
    }
}
