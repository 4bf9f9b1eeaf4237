/*
 * Lets the user pick a delivery day and then a time slot from the activity's deliveryTimes, and
 * stores the choice in the shared finalizeRequest. populateDelivery groups the slots by the date
 * part of dateTime and adds one radio button per day, tagged with that day's slot list. Checking a
 * day clears the chip group and, after layout, fills it with one chip per slot. Checking a chip
 * writes its dateTime and day into the request and enables the next button. On entry, a previously
 * stored day and dateTime are checked again, which rebuilds the chips through the same listeners.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.transition.TransitionManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.view.children
import androidx.core.widget.NestedScrollView
import analytics.FontUtils
import analytics.dp
import analytics.setVisible
import app.binding.ChipFilterBinding
import app.inquiry.LayoutParamsBuilder
import app.insurance.DeliveryTimesResponse.DeliveryTimesData
import app.navigation.DeliveryTimeFragmentDirections
import com.google.android.material.chip.ChipGroup
import ir.mimelin.android.ui.widgets.CustomChip

class DeliveryTimeFragment : BimeBazaarFragment() {
    private lateinit var binding: ChipFilterBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NestedScrollView {
        binding = ChipFilterBinding.inflate(inflater, container, false)
        return binding.scrollView
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateDelivery()
    }

    private fun populateDelivery() = with(binding) {
        // restore old selected datetime
        val part = bimeActivity.finalizeRequest.deliveryDay
        val selected = bimeActivity.finalizeRequest.deliveryDateTime
        // delivery times
        bimeActivity.deliveryTimes.groupBy {
            // The key is the text before the first 'T' in dateTime, so slots with the same date
            // share one radio button. Slots with a null dateTime all fall under a null key.
            it.dateTime?.subSequence(0, it.dateTime!!.indexOf('T'))
        }.forEach { (_, value) ->
            val first = value[0]
            radioGroup.addView(
                RadioButton(requireContext()).apply {
                    typeface = FontUtils.getTypeface(requireContext())
                    text = "${first.start?.dayName} / ${first.start?.dayNumber}  ${first.start?.monthName} / ${first.start?.year}"
                    // The day's whole slot list is kept as the tag; addTimeChips and the restore
                    // loop read it back.
                    tag = value
                },
                LayoutParamsBuilder.frameParamsGravity(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.wrapContent,
                    Gravity.RIGHT
                )
            )
        }
        // selection listeners
        radioGroup.setOnCheckedChangeListener { radioGroup, id ->
            onDayChecked(this@with, radioGroup, id)
        }
        chipGroup.setOnCheckedChangeListener { group, id ->
            onTimeChecked(this@with, group, id)
        }
        // next button
        button.setOnClickListener {
            // The button is enabled only after a time chip is checked, in onTimeChecked.
            bimeActivity.navigateToFinalize(DeliveryTimeFragmentDirections.toFinalize())
        }
        // select if has date time
        if (part != null) {
            // A day is checked when any of its slots matches both the stored day and the stored
            // dateTime. Checking it fires onDayChecked, which builds that day's chips.
            radioGroup.children.forEach {
                if (it is RadioButton) { // times for days
                    val times = it.tag as List<DeliveryTimesData>
                    var checked = false
                    for (time in times) {
                        // Once a match is found, checked stays true for the rest of the loop.
                        if (!checked) checked = time.day == part && time.dateTime == selected
                    }
                    it.isChecked = checked
                }
            }
            // Posted so it runs after the posted addTimeChips call queued by onDayChecked, when
            // the chips it checks are in the group.
            chipGroup.post {
                chipGroup.children.forEach {
                    if (it is CustomChip) {
                        val time = it.tag as DeliveryTimesData
                        it.isChecked = time.day == part && time.dateTime == selected
                    }
                }
            }
        }
    }

    private fun onDayChecked(
        binding: ChipFilterBinding,
        rg: RadioGroup,
        i: Int
    ) {
        // Removes the previous day's chips before the new ones are added.
        binding.chipGroup.removeAllViews()
        binding.chipGroup.setVisible()
        binding.firstDivider.setVisible()
        binding.subtitleText.setVisible()
        // with animator
        TransitionManager.beginDelayedTransition(this.binding.scrollView)
        // add chips
        binding.chipGroup.post({
            addTimeChips(binding, rg, i)
        })
    }

    private fun addTimeChips(
        binding: ChipFilterBinding,
        rg: RadioGroup,
        i: Int
    ) {
        // Each chip is half the group's measured width minus the horizontal chip spacing, giving
        // two per row. Example: a 1000px group with 16px spacing gives 484px chips.
        val width: Int = ((binding.chipGroup.getMeasuredWidth() / 2) - binding.chipGroup.chipSpacingHorizontal).toInt()
        // The checked radio button's tag holds that day's slots.
        val times = rg.findViewById<RadioButton>(i).tag as List<DeliveryTimesData>?
        times?.forEach { time ->
            val chip = CustomChip(requireContext())
            chip.tag = time
            chip.setPadding(0, 8.dp, 0, 8.dp)
            chip.minHeight = 56
            chip.textDirection = View.TEXT_DIRECTION_RTL
            // Start and end times show as two-digit hours and minutes; for example, hour 9 and
            // minute 5 become 09:05.
            chip.text = String.format("%02d:%02d - %02d:%02d", time.start?.hours, time.start?.minutes, time.end?.hours, time.end?.minutes)
            binding.chipGroup.addView(chip, ViewGroup.LayoutParams(width, LayoutParamsBuilder.wrapContent))
        }
    }

    private fun onTimeChecked(
        binding: ChipFilterBinding,
        chipGroup: ChipGroup,
        i: Int
    ) {
        // An id of -1 means no chip is checked, which disables the next button.
        binding.button.isEnabled = i != -1
        if (i != -1) {
            val chip = chipGroup.findViewById<CustomChip>(i)
            chip?.let {
                chip.tag?.let {
                    (it as? DeliveryTimesData)?.let { time ->
                        bimeActivity.finalizeRequest.deliveryDateTime = time.dateTime
                        bimeActivity.finalizeRequest.deliveryDay = time.day
                    }
                }
            }
        }
    }
}
