/*
 * Lets the user say whether the car had damage claims and, if so, count property, life and driver
 * claims with plus and minus buttons. The three counts live in fields that are loaded from the
 * activity's third-party request when the view is created and mirrored into their text views on
 * each change. Choosing any radio option other than yes hides the counters and resets them to
 * zero; until the first save, it also saves and navigates at once. The continue button saves on
 * demand. Saving writes nonzero counts back to the request as strings and zero counts as null,
 * then opens the next step.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import databinding.FragmentThirdPartyDamageCountBinding
import directions.DamageCountFragmentDirections
import extensions.setGone
import extensions.setVisible
import ir.mimelin.android.R

class DamageCountFragment : BimeBazaarFragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated, where it is first read.
     */
    lateinit var binding: FragmentThirdPartyDamageCountBinding
    /**
     * Minus stops each count at zero; plus has no upper limit.
     */
    private var propertyCount = 0
    private var lifeCount = 0
    private var driverCount = 0
    /**
     * Stays true until the first saveAndNavigate, so a non-yes answer navigates by itself only
     * before any save.
     */
    private var autoSaveEnabled = true
    private var initializing = false

    private fun bindValues() {
        initializing = false
        // A missing stored count reads as 0; a stored string that is not a decimal number makes
        // toInt throw NumberFormatException.
        propertyCount = (bimeActivity.thirdPartyRequest().getPropertyDamageCount() ?: "0").toInt()
        lifeCount = (bimeActivity.thirdPartyRequest().getLifeDamageCount() ?: "0").toInt()
        driverCount = (bimeActivity.thirdPartyRequest().getDriverDamageCount() ?: "0").toInt()
        // Counts are loaded above first, so each counter opens showing the stored value.
        setupCounter(
            plusImage = binding.ivPlusProperty,
            minusImage = binding.ivMinusProperty,
            text = binding.tvProperty,
            damageCountType = DamageType.PROPERTY
        )
        setupCounter(
            plusImage = binding.ivPlusLife,
            minusImage = binding.ivMinusLife,
            text = binding.tvLife,
            damageCountType = DamageType.LIFE
        )
        setupCounter(
            plusImage = binding.ivPlusDriver,
            minusImage = binding.ivMinusDriver,
            text = binding.tvDriver,
            damageCountType = DamageType.DRIVER
        )
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            onDamageRadioChanged(
                checkedId = checkedId
            )
        }
        binding.continueButton.setOnClickListener {
            onSaveClick(it)
        }
        initializing = false
    }

    /**
     * Writes the current count to that type's text view through binding, then wires the plus and
     * minus buttons to the shared handlers with the same type, text view and minus icon.
     */
    private fun setupCounter(
        plusImage: ImageView,
        minusImage: ImageView,
        text: TextView,
        damageCountType: DamageType
    ) {
        when (damageCountType) {
            DamageType.DRIVER -> {
                binding.tvDriver.text = driverCount.toString()
            }
            DamageType.LIFE -> {
                binding.tvLife.text = lifeCount.toString()
            }
            DamageType.PROPERTY -> {
                binding.tvProperty.text = propertyCount.toString()
            }
        }
        plusImage.setOnClickListener {
            onPlusClicked(
                damageCountType = damageCountType,
                text = text,
                minusImage = minusImage
            )
        }
        minusImage.setOnClickListener {
            onMinusClicked(
                damageCountType = damageCountType,
                text = text,
                minusImage = minusImage
            )
        }
    }

    private fun onPlusClicked(
        damageCountType: DamageType,
        text: TextView,
        minusImage: ImageView
    ) {
        // Pre-increment updates the field before display, so a property count of 2 shows 3.
        when (damageCountType) {
            DamageType.DRIVER -> {
                text.text = (++driverCount).toString()
            }
            DamageType.LIFE -> {
                text.text = (++lifeCount).toString()
            }
            DamageType.PROPERTY -> {
                text.text = (++propertyCount).toString()
            }
        }
        updateMinusIcon(damageCountType = damageCountType, minusImage = minusImage)
    }

    private fun onMinusClicked(
        damageCountType: DamageType,
        text: TextView,
        minusImage: ImageView
    ) {
        when (damageCountType) {
            DamageType.DRIVER -> {
                // At 0 the count is left as is and 0 is shown again; at 1 it becomes 0.
                text.text = (if (driverCount > 0) --driverCount else driverCount).toString()
            }
            DamageType.LIFE -> {
                text.text = (if (lifeCount > 0) --lifeCount else lifeCount).toString()
            }
            DamageType.PROPERTY -> {
                text.text = (if (propertyCount > 0) --propertyCount else propertyCount).toString()
            }
        }
        updateMinusIcon(damageCountType = damageCountType, minusImage = minusImage)
    }

    /**
     * Only the drawable changes: the disabled icon at zero, the enabled one above it; the button
     * still accepts clicks, and onMinusClicked keeps the count at zero.
     */
    private fun updateMinusIcon(
        damageCountType: DamageType,
        minusImage: ImageView
    ) = minusImage.setImageDrawable(
        when (damageCountType) {
            DamageType.DRIVER -> {
                if (driverCount == 0) {
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_minus_disabled
                    )
                } else {
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_minus_enabled)
                }
            }
            DamageType.LIFE -> {
                if (lifeCount == 0) {
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_minus_disabled
                    )
                } else {
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_minus_enabled)
                }
            }
            DamageType.PROPERTY -> {
                if (propertyCount == 0) {
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_minus_disabled
                    )
                } else {
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_minus_enabled)
                }
            }
        }
    )

    private fun onSaveClick(view: View) {
        saveAndNavigate()
    }

    private fun onDamageRadioChanged(checkedId: Int) {
        // Called before the visibility change so the transition animates showing or hiding the
        // counters.
        TransitionManager.beginDelayedTransition(binding.root)
        if (checkedId == R.id.rb_yes) {
            binding.nsv.setVisible()
        } else {
            binding.nsv.setGone()
        }
        // RadioGroup reports -1 when no option is checked, so continue is enabled once either
        // option is chosen.
        binding.continueButton.isEnabled = checkedId != -1
        // Runs when the counters are not visible after the switch above, so answering no discards
        // counts entered under yes.
        if (binding.nsv.visibility != View.VISIBLE) {
            driverCount = 0
            lifeCount = 0
            propertyCount = 0
            binding.tvDriver.text = driverCount.toString()
            binding.tvLife.text = lifeCount.toString()
            binding.tvProperty.text = propertyCount.toString()
            updateMinusIcon(damageCountType = DamageType.DRIVER, minusImage = binding.ivMinusDriver)
            updateMinusIcon(damageCountType = DamageType.LIFE, minusImage = binding.ivMinusLife)
            updateMinusIcon(damageCountType = DamageType.PROPERTY, minusImage = binding.ivMinusProperty)
            // On the first no-answer this saves null for all three counts and moves on; after a
            // save, only the reset happens and the user must press continue.
            if (autoSaveEnabled) {
                saveAndNavigate()
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        bindValues()
    }

    fun saveAndNavigate() {
        // Example: driver 0, property 2 and life 1 store null, "2" and "1".
        bimeActivity.thirdPartyRequest()
            .setDriverDamageCount(if (driverCount != 0) "$driverCount" else null)
        bimeActivity.thirdPartyRequest()
            .setPropertyDamageCount(if (propertyCount != 0) "$propertyCount" else null)
        bimeActivity.thirdPartyRequest()
            .setLifeDamageCount(if (lifeCount != 0) "$lifeCount" else null)
        bimeActivity.navigateTo(
            DamageCountFragmentDirections.actionDamageCountFragmentToNextStep()
        )
        // Cleared after navigating, so later no-answers only reset the counters.
        autoSaveEnabled = false
    }

    /**
     * Inflates with the fragment's own layoutInflater and does not attach to the container,
     * leaving that to the fragment framework.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentThirdPartyDamageCountBinding.inflate(
        layoutInflater,
        container,
        false
    ).apply {
        binding = this
    }.root

    /**
     * Tells the shared counter handlers which of the three count fields to read and change.
     */
    enum class DamageType { DRIVER, LIFE, PROPERTY }

}
