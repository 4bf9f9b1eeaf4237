package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import androidx.navigation.fragment.findNavController
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.Company
import xl.PreviousInsuranceCompanyFragmentDirections

/**
 * Fragment for selecting the previous insurance company in car insurance workflow.
 * 
 * This fragment:
 * - Allows users to select their previous insurance company
 * - Uses SelectFromListFragment for company selection interface
 * - Stores the selected company in the ViewModel
 * - Navigates to the last policy start date step
 * - Integrates with the insurance company data from BimeBazaarActivity
 */
class PreviousInsuranceCompanyFragment : SelectFromListFragment<Company>() {
    /**
     * Both date members are null because this step picks from a list, not a date.
     */
    override val dateInfo: DateInfo?
        get() = null
    override val isSearchable: Boolean = false
    /**
     * Selecting a company stores it and advances immediately.
     */
    override val onItemSelected: (Company) -> Unit = { company ->
        bimeActivity.thirdPartyViewModel.setPreviousCompany(company)
        navigateNext()
    }
    override val onDateSelected: ((Int, Int, Int) -> Unit)? = null
    override val selectedItem: Company?
        get() = bimeActivity.thirdPartyViewModel.getPreviousCompany()
    override val titleRes: Int = R.string.bime_bazaar_title_select_insurance_company
    override val subtitleRes: Int = R.string.bime_bazaar_subtitle_select_longterm_policy
    val emptyTextRes: Int = R.string.bime_bazaar_empty_select_insurance_company
    override val iconRes: Int? = R.drawable.ic_agency
    override val hintRes: Int? = R.string.bime_bazaar_title_select_insurance_company

    /**
     * Fetched from the activity's base info on every access, not cached in this fragment.
     */
    override val items: ArrayList<Company>
        get() = bimeActivity.insuranceBaseInfo.getAllCompanies()

    /**
     * Next advances whether or not a company has been stored.
     */
    override val onNextAction: () -> Unit = {
        navigateNext()
    }

    /**
     * Drops the stored company once this fragment detaches, so selectedItem returns null
     * afterward.
     */
    override fun onDetach() {
        super.onDetach()
        bimeActivity.thirdPartyViewModel.setPreviousCompany(null)
    }

    /**
     * Navigates to the last policy start date step.
     */
    fun navigateNext() {
        findNavController().navigate(PreviousInsuranceCompanyFragmentDirections.actionPreviousInsuranceCompanyToLastPolicyStartDate())
    }
}
