package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import analytics.enable
import databinding.SelectFromListBinding
import datepicker.DatePickerDialog
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.SelectItemBottomSheet
import model.FieldState

/**
 * Base for a one-value step. The user picks either a date or one of items, the continue button
 * becomes enabled once a value is set, and onNextAction runs on submit.
 */
abstract class SelectFromListFragment<T : FieldState> : BimeBazaarFragment() {

    lateinit var binding: SelectFromListBinding

    /**
     * When true, showPicker opens a date picker and needs dateInfo to be non-null; otherwise it
     * opens the list of items.
     */
    open val isDatePicker: Boolean get() = dateInfo != null
    abstract val dateInfo: DateInfo?
    /** The list picker's title; the hint by default. */
    open val dialogTitleRes: Int? get() = hintRes

    abstract val items: ArrayList<T>
    /**
     * A selectedItem with a non-empty title enables continue at start, so an earlier choice can be
     * confirmed without reopening the picker.
     */
    abstract val selectedItem: T?
    abstract val titleRes: Int
    abstract val hintRes: Int?
    /** The line under the value, also the date picker's title. */
    open val subtitleRes: Int? = null
    /** The continue button's text, when the step names it. */
    open val doneTextRes: Int? = null
    /** Whether the list picker offers a search box. */
    open val isSearchable: Boolean = false
    abstract val iconRes: Int?
    abstract val onNextAction: () -> Unit
    abstract val onItemSelected: ((T) -> Unit)?
    abstract val onDateSelected: ((Int, Int, Int) -> Unit)?

    private fun onPickerClick(view: View) {
        showPicker()
    }

    private fun onSubmitClick(view: View) {
        onNextAction.invoke()
    }

    // Shows either a date picker or a list picker; returns null when a date picker is wanted but no date info is set.
    fun showPicker(): Unit? = with(binding) {
        if (isDatePicker) {
            dateInfo?.let {
                DatePickerDialog.show(
                    context = requireContext(),
                    title = requireContext().getString(subtitleRes ?: titleRes),
                    maxYear = it.maxYear,
                    minYear = it.minYear,
                    initYear = it.initYear,
                    initMonth = it.initMonth,
                    initDay = it.initDay
                ) { date ->
                    if (date != null) {
                        // Only reached with a non-null date, so closing the dialog without a
                        // choice leaves the field and button unchanged.
                        binding.btnContinue.isEnabled = true
                        // The field shows day-month-year, while the callback gets year, month,
                        // day. For example, day 5, month 3, year 2000 shows "5-3-2000" and invokes
                        // (2000, 3, 5).
                        binding.valueField.setText("${date.day}-${date.month}-${date.year}")
                        onDateSelected?.invoke(date.year, date.month, date.day)
                    }
                }
            }
        } else {
            SelectItemBottomSheet(requireActivity(), -1)
                .setTitle(getString(dialogTitleRes ?: R.string.select))
                .setSearchable(isSearchable)
                .setItemSelectListener(object : SelectItemBottomSheet.ItemSelectListener {
                    override fun onItemSelected(position: Int, tag: Int) {
                        binding.btnContinue.isEnabled = true
                        // position indexes items as read at tap time, so items must keep the order
                        // it had when passed to setItems.
                        val item = items[position]
                        binding.valueField.setText(item.title)
                        onItemSelected?.invoke(item)
                    }
                })
                .setItems(items)
                .show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SelectFromListBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.titleText.text = getString(titleRes)
        hintRes?.let { binding.valueField.hint = getString(it) }
        subtitleRes?.let { binding.secondaryField.hint = getString(it) }
        doneTextRes?.let { binding.btnContinue.setText(it) }

        if (selectedItem?.title?.isNotEmpty() == true) {
            enable(binding.btnContinue)
        }

        iconRes?.let { icon ->
            binding.valueField.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(requireContext(), icon)?.apply { setBounds(0, 0, 0, 0) },
                null,
                null,
                null
            )
        }

        binding.pickerField.setOnClickListener { onPickerClick(it) }
        binding.btnContinue.setOnClickListener { onSubmitClick(it) }

        // Opens the picker as soon as the view exists; pickerField reopens it. binding is assigned
        // in onCreateView, which runs before this.
        showPicker()
    }

    @Keep
    data class DateInfo(
        val maxYear: Int,
        val minYear: Int,
        val initYear: Int,
        val initMonth: Int,
        val initDay: Int
    )
}
