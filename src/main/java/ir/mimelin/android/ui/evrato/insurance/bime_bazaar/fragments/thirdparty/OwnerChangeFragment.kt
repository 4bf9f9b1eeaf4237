package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import analytics.setVisible
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import xl.OwnerChangeFragmentDirections

/**
 * Fragment for handling owner change information in car insurance workflow.
 * 
 * This fragment:
 * - Uses ChipFilterFragment for selection interface
 * - Stores the owner change information in the ViewModel
 * - Navigates to the next insurance data collection step
 */
class OwnerChangeFragment : ChipFilterFragment() {
    override val titleResId: Int = R.string.bime_bazaar_label_is_owner_changed
    override val chipMargin: Int = 1

    /**
     * Stores the chosen ValueName, whose value is "with_policy" or "ownership_change", before
     * moving on.
     */
    override val chipSelectedAction: (ValueName) -> Unit = { change ->
        bimeActivity.thirdPartyViewModel.setOwnerChange(change)
        navigateNext()
    }
    /**
     * Continue advances without storing anything, so the view model keeps whatever owner change it
     * already holds.
     */
    override val continueAction: () -> Unit = {
        navigateNext()
    }
    /**
     * Builds a new two-item list on every access; the first item is the no-change answer.
     */
    override val valueNames: ArrayList<ValueName>
        get() = arrayListOf(
            ValueName("with_policy", "خیر، تعویض پلاک نداشته‌ام"),
            ValueName("ownership_change", "بله تعویض پلاک داشته‌ام"),
        )

    /**
     * Navigates to the next step in the insurance workflow.
     */
    fun navigateNext() {
        findNavController().navigate(OwnerChangeFragmentDirections.actionOwnerChangeFragmentToPreviousInsuranceCompanyFragment())
    }

    /**
     * The text is a literal rather than a string resource, which SetTextI18n would flag.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Explains that discounts carry over after an ownership change only with a
        // discount-transfer endorsement or between first-degree relatives.
        tvDescription.setVisible()
        tvDescription.text = "طبق آخرین بخشنامه بیمه مرکزی، در صورت تغییر مالکیت در مدت بیمه‌نامه قبلی تنها در شرایط زیر امکان انتقال تخفیفات بیمه شخص ثالث وجود دارد:\n" +
                "۱. مالک جدید، الحاقیه انتقال تخفیف داشته باشد.\n" +
                "۲. تغییر مالکیت بین بستگان درجه اول (پدر، مادر، همسر و فرزند) رخ داده باشد."

    }
}
