/*
 * Asks about prior insurance with a three-option radio group, restores the earlier answer from
 * insuranceChoice, and writes the answer into carBodyState before navigating. Setup is ordered so
 * that the stored value is checked while isReady is still false. isReady flips only in a runnable
 * posted to the root view, so only later user changes trigger automatic navigation. The next
 * button also navigates explicitly.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.carbody

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import databinding.FragmentHadInsuranceBinding
import directions.HadInsuranceFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.BimeBazaarFragment

class HadInsuranceFragment : BimeBazaarFragment() {
    private var isReady = false
    lateinit var binding: FragmentHadInsuranceBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHadInsuranceBinding.inflate(inflater, container, false).apply {
            titleView.text = getString(R.string.title_had_insurance)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSelection()
    }

    fun setupSelection() {
        isReady = false
        // Maps "new" to radioYes, "invalid" to radioNo and "without" to radioWithoutInsurance; any
        // other non-null value checks nothing but still enables the next button.
        bimeBazaarActivity.insuranceChoice.getDataField()?.value?.let {
            binding.nextButton.isEnabled = true
            if (it == "new") binding.radioGroup.check(R.id.radioYes)
            if (it == "invalid") binding.radioGroup.check(R.id.radioNo)
            if (it == "without") binding.radioGroup.check(R.id.radioWithoutInsurance)
        }
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            binding.nextButton.isEnabled = checkedId != -1
            if (isReady) navigateNext()
        }

        binding.nextButton.setOnClickListener {
            navigateNext()
        }

        // Restoring the previous choice must not navigate; only later changes do
        binding.root.post {
            isReady = true
        }
    }

    fun navigateNext() {
        // "No" sets hadInsurance to true and goes to the plain no-damage-years step; both other
        // answers take the branch with details.
        if (binding.radioGroup.checkedRadioButtonId == R.id.radioNo) {
            bimeBazaarActivity.carBodyState.hadInsurance = true
            findNavController().navigate(HadInsuranceFragmentDirections.toNoDamageYearsFragment())
        } else {
            // Defaults insuranceYear to the first entry of currentYears; first() throws if that
            // list is empty.
            val defaultInsuranceYear = bimeBazaarActivity.yearsData.currentYears.first().toInt()
            bimeBazaarActivity.carBodyState.insuranceYear = ValueName(defaultInsuranceYear.toString())
            if (binding.radioGroup.checkedRadioButtonId == R.id.radioYes) {
                // radioYes sets isNewInsurance; any other checked id, including
                // radioWithoutInsurance, sets hadInsurance to false.
                bimeBazaarActivity.carBodyState.isNewInsurance = true
            } else bimeBazaarActivity.carBodyState.hadInsurance = false
            findNavController().navigate(HadInsuranceFragmentDirections.toNoDamageYearsFragmentWithDetails())
        }
    }
}
