/*
 * Base for single-choice filter steps: subclasses supply the options, a title, a width divisor and
 * two callbacks, and this class shows the options as chips in a ChipGroup. Chips are built after
 * the group is laid out. Checking one marks its ValueName selected, reports it through
 * chipSelectedAction and enables the continue button, which calls continueAction. Selection flags
 * live on the ValueName objects themselves, so they outlast view recreation and are cleared only
 * when the fragment detaches.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import analytics.dp
import analytics.enable
import app.binding.ChipGroupBinding
import com.google.android.material.chip.ChipGroup
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.widgets.CustomChip

abstract class ChipFilterFragment : BimeBazaarFragment() {

    abstract val valueNames: ArrayList<ValueName>
    abstract val continueAction: () -> Unit
    abstract val chipSelectedAction: (valueName: ValueName) -> Unit
    abstract val titleResId: Int
    abstract val chipMargin: Int

    private lateinit var binding: ChipGroupBinding
    lateinit var tvDescription: AppCompatTextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ChipGroupBinding.inflate(inflater, container, false)
        tvDescription = binding.chipText
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        valueNames.forEach { it.isSelected = false }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.chipGroup.removeAllViews()

        binding.label.text = getString(titleResId)

        // Chips are added once the group has been measured, so its width is known
        binding.chipGroup.post { populateChips(binding) }

        binding.chipGroup.setOnCheckedChangeListener { group, checkedId ->
            onChipChecked(binding, group, checkedId)
        }

        binding.button.setOnClickListener { v ->
            onContinueClick(v)
        }
    }


    private fun populateChips(binding: ChipGroupBinding) {
        for (name in valueNames) {
            // An option selected earlier enables continue before the user taps any chip.
            if (name.isSelected) {
                this.binding.button.enable()
            }

            // chipMargin acts as a column count: a 1000px group with chipMargin 2 and 16px spacing
            // gives chips 484px wide, each 56dp tall.
            val width = (binding.chipGroup.measuredWidth / chipMargin) - binding.chipGroup.chipSpacingHorizontal
            binding.chipGroup.addView(
                CustomChip(requireContext()).apply { valueName = name },
                FrameLayout.LayoutParams(width, 56.dp, Gravity.CENTER)
            )
        }
    }

    private fun onChipChecked(binding: ChipGroupBinding, group: ChipGroup, checkedId: Int) {
        // Unchecking every chip reports NO_ID, which disables continue.
        binding.button.isEnabled = checkedId != View.NO_ID
        // A missing view or valueName leaves chipSelectedAction uncalled.
        group.findViewById<CustomChip>(checkedId)?.valueName?.apply {
            isSelected = true
            chipSelectedAction(this)
        }
    }

    private fun onContinueClick(v: View?) {
        continueAction()
    }


}
