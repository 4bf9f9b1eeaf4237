/*
 * Shows a full-height bottom sheet where the user picks a policy term, a property damage amount
 * and an optional coverage chip, then passes them to the host activity's applyFilter. On view
 * creation it reads the activity's third-party config and current filter state to build one radio
 * button per term, to set a slider whose positions are indices into the damage list, and, after
 * layout, to add the chips. On confirm the slider position is mapped back to an amount and the
 * checked radio button's tag supplies the term. The host must be a BimeBazaarActivity, and any
 * exception while building the view is only printed.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.ValueName
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.BimeBazaarActivity
import ir.mimelin.android.ui.widgets.CustomChip
import analytics.dp
import analytics.formatPrice
import analytics.formatPriceText
import analytics.regularTypeface
import analytics.setSliderLabelStyle
import databinding.ThirdPartyOfferFilterBinding
import layout.layoutParamsWithGravity
import layout.matchParent
import layout.wrapContent

class ThirdPartyOfferFilterBottomSheet : BottomSheetDialogFragment() {

    lateinit var binding: ThirdPartyOfferFilterBinding

    /**
     * Set in onCreate by casting the host activity, so a host of any other type throws
     * ClassCastException there.
     */
    lateinit var mActivity: BimeBazaarActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = requireActivity() as BimeBazaarActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        binding = ThirdPartyOfferFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Builds the dialog here so the show listener can resize the sheet once its container view
     * exists.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener {
                onShowDialog(it)
            }
        }
    }

    private fun onShowDialog(di: DialogInterface?) {
        val dialog = di as BottomSheetDialog
        // design_bottom_sheet is the Material container around the inflated content; if it is not
        // found, nothing is resized.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)

        bottomSheet?.let { view ->
            val behavior = BottomSheetBehavior.from(view)
            expandSheet(view)
            behavior.apply {
                M(false)
                Y(3)
            }
        }
    }

    /**
     * Makes the container match its parent's height; assigning layoutParams back is what makes the
     * view request a new layout.
     */
    fun expandSheet(bottomSheet: View) {
        bottomSheet.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }.also { bottomSheet.layoutParams = it }
    }

    private fun onConfirmClick(sheetBinding: ThirdPartyOfferFilterBinding, view: View) {
        // The slider value is an index into liabilityPropertyDamage, so a value of 2.0F selects
        // the third amount in that list.
        val selectedCoverage = mActivity.thirdPartyConfig().liabilityPropertyDamage[sheetBinding.slider.value.toInt()]

        // Needs a checked radio button; its tag is the ValueName set in onViewCreated. The coverage
        // chip may be left unchecked.
        val selectedPolicyTerm: ValueName = sheetBinding.radioGroup.findViewById<RadioButton>(sheetBinding.radioGroup.checkedRadioButtonId)?.tag as? ValueName ?: return

        // With no chip checked, checkedChipId is View.NO_ID, findViewById returns null and a null
        // valueName is passed on.
        val selectedChip = sheetBinding.chipGroup.findViewById<CustomChip>(sheetBinding.chipGroup.checkedChipId)

        mActivity.applyFilter(selectedCoverage, selectedPolicyTerm, selectedChip?.valueName)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Shows the amount at the slider's position instead of the raw index, so position 0 shows the
     * first amount as price text.
     */
    private fun formatSliderLabel(value: Float): String {
        val damage = mActivity.thirdPartyConfig().liabilityPropertyDamage[value.toInt()]
        return formatPriceText(damage).toString()
    }

    private fun addChipsToGroup(sheetBinding: ThirdPartyOfferFilterBinding) {
        mActivity.coverageList().forEach { coverage ->
            val chipWidth = sheetBinding.chipGroup.measuredWidth / 2 - sheetBinding.chipGroup.chipSpacingHorizontal
            sheetBinding.chipGroup.addView(
                CustomChip(requireContext()).apply {
                    valueName = coverage
                },
                FrameLayout.LayoutParams(chipWidth, dp(56), Gravity.CENTER)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Each term number becomes a ValueName whose value is the number as a string and whose
            // name adds a month label, so 12 gives value "12".
            val policyTerms = mActivity.thirdPartyConfig().policyTerm.map { m ->
                ValueName(m.toString(), "$m ماهه ")
            }

            binding.apply {
                cancelButton.setOnClickListener { onCancelClick(it) }

                // each radio button is a policy term
                radioGroup.removeAllViews()
                policyTerms.forEach { policyTerm ->
                    radioGroup.addView(
                        RadioButton(requireContext()).apply {
                            compoundDrawablePadding = dp(8)
                            setPadding(dp(8), dp(8), dp(8), dp(8))
                            gravity = Gravity.START or Gravity.CENTER
                            typeface = regularTypeface(requireContext())
                            // Resolves the theme's selectableItemBackground under a fixed style
                            // resource to give each row touch feedback.
                            requireContext().theme.obtainStyledAttributes(
                                2132017162,
                                intArrayOf(android.R.attr.selectableItemBackground)
                            ).apply {
                                background = ContextCompat.getDrawable(requireContext(), getResourceId(0, 0))
                            }
                            // Preselects the term matching the current filter; if none matches,
                            // nothing is checked and confirming returns without applying.
                            isChecked = mActivity.filterState().selectedPolicyTerm()?.value == policyTerm.value
                            text = policyTerm.name
                            tag = policyTerm
                            // A fresh id lets the RadioGroup track the checked button and lets
                            // onConfirmClick find it through checkedRadioButtonId.
                            id = View.generateViewId()
                        },
                        layoutParamsWithGravity(matchParent, wrapContent, Gravity.RIGHT)
                    )

                    // slider positions are indices into liabilityPropertyDamage
                    slider.apply {
                        valueFrom = 0F

                        // With stepSize 1, each stop from 0 to lastIndex is exactly one list
                        // entry.
                        valueTo = mActivity.thirdPartyConfig().liabilityPropertyDamage.lastIndex.toFloat()

                        // Starts on the index of the currently selected amount, or on 0 when that
                        // amount is not in the list.
                        value = mActivity.thirdPartyConfig().liabilityPropertyDamage
                            .withIndex()
                            .firstOrNull { indexedValue ->
                                indexedValue.value == mActivity.filterState().selectedDamage()
                            }?.index?.toFloat() ?: 0F

                        setLabelFormatter(::formatSliderLabel)

                        stepSize = 1F
                    }

                    // first() and last() throw on an empty list, which the catch below absorbs,
                    // leaving the sheet partly built.
                    minLabel.text = mActivity.thirdPartyConfig().liabilityPropertyDamage.first().formatPrice()
                    maxLabel.text = mActivity.thirdPartyConfig().liabilityPropertyDamage.last().formatPrice()
                }

                // Posted so the chip group has been measured before chip widths are computed.
                chipGroup.post { addChipsToGroup(this) }

                slider.setSliderLabelStyle(2132017447)

                confirmButton.setOnClickListener { onConfirmClick(this, it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
