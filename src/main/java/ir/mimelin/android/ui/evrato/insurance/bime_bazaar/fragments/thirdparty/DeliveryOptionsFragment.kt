/*
 * Collects a delivery address for an insurance purchase and writes it into the activity's shared
 * finalizeRequest: a province and city picked from bottom sheets, a ten-digit postal code and a
 * free-text address. setProvinces has to fill the province list before the pickers are used,
 * because both pickers read it. setupViews reads the delivery type from the activity's
 * transactionInfo or its transaction, shows the address block, registers this fragment with the
 * activity and wires listeners that call updateNextButton on each change. submitDelivery stores
 * the address text, then moves to finalize when no delivery is needed and to the delivery time
 * step otherwise.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics.setVisible
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import app.binding.DeliveryOptionsBinding
import app.insurance.Province
import app.navigation.DeliveryOptionsFragmentDirections
import ir.mimelin.android.R
import ir.mimelin.android.ui.useful.SelectItemBottomSheet

class DeliveryOptionsFragment : BimeBazaarFragment() {
    private lateinit var binding: DeliveryOptionsBinding

    private val provinces: ArrayList<Province> = arrayListOf()

    /**
     * Maps the server's delivery type strings to cases; value holds the string for each case.
     */
    enum class DeliveryType(val value: String) {
        Required("required"),
        Optional("optional"),
        NoDelivery("no_delivery");

        companion object {
            /**
             * Any string other than required or no_delivery, including an unknown one, falls back
             * to Optional.
             */
            fun fromValue(value: String): DeliveryType {
                return when (value) {
                    "required" -> Required
                    "no_delivery" -> NoDelivery
                    else -> Optional
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): NestedScrollView {
        binding = DeliveryOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Replaces the contents but keeps the same list object, so pickers created later read the new
     * data. Positions chosen in the province picker index into this list.
     */
    fun setProvinces(data: ArrayList<Province>) {
        provinces.clear(); provinces.addAll(data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun setupViews() = with(binding) {

        // Transaction info
        bimeActivity.transactionInfo.value?.insurance?.deliveryType?.let { insuranceTypeValue ->
            when (DeliveryType.fromValue(insuranceTypeValue)) {
                // Every delivery type shows the address block. No delivery enables submit at once,
                // the others set it from the entered fields. The type only changes the route taken
                // in submitDelivery.
                DeliveryType.NoDelivery -> {
                    llAdress.setVisible()
                    submitButton.isEnabled = true
                    bimeActivity.setDeliveryOptionsFragment(this@DeliveryOptionsFragment)
                }
                DeliveryType.Required -> {
                    llAdress.setVisible()
                    updateNextButton()
                    bimeActivity.setDeliveryOptionsFragment(this@DeliveryOptionsFragment)
                }
                DeliveryType.Optional -> {
                    llAdress.setVisible()
                    updateNextButton()
                    bimeActivity.setDeliveryOptionsFragment(this@DeliveryOptionsFragment)
                }
                else -> {
                }
            }
        }
        // Transaction
        bimeActivity.transaction?.info?.insurance?.deliveryType?.let { insuranceTypeValue ->
            when (DeliveryType.fromValue(insuranceTypeValue)) {
                // Same handling as above, for the delivery type carried on transaction rather than
                // transactionInfo. When both are present, both blocks run.
                DeliveryType.NoDelivery -> {
                    llAdress.setVisible()
                    submitButton.isEnabled = true
                    bimeActivity.setDeliveryOptionsFragment(this@DeliveryOptionsFragment)
                }
                DeliveryType.Required -> {
                    llAdress.setVisible()
                    updateNextButton()
                    bimeActivity.setDeliveryOptionsFragment(this@DeliveryOptionsFragment)
                }
                DeliveryType.Optional -> {
                    llAdress.setVisible()
                    updateNextButton()
                    bimeActivity.setDeliveryOptionsFragment(this@DeliveryOptionsFragment)
                }
                else -> {
                }
            }
        }
        // event
        submitButton.setOnClickListener {
            submitDelivery()
        }
        // address
        provinceButton.setOnClickListener {
            SelectItemBottomSheet(requireActivity(), -1)
                .title(getString(R.string.select_province)).selected(bimeActivity.finalizeRequest.province)
                .setOnItemSelectedListener(object : SelectItemBottomSheet.OnItemSelectedListener {
                    override fun onItemSelected(position: Int, tag: Int) {
                        // The position indexes provinces directly, so the sheet's items must be
                        // this same list in the same order.
                        val province = provinces[position]
                        // Picking a different province clears the stored city code and the city
                        // field, so a city from the old province can't stay selected. Picking the
                        // same province again keeps them. Example: switching from one province to
                        // another empties cityCode, and updateNextButton then disables submit
                        // until a city is chosen.
                        if (bimeActivity.finalizeRequest.province != province.name) {
                            bimeActivity.finalizeRequest.cityCode = ""
                            fieldCity.setText("")
                        }
                        // The request stores province.name, which the city picker matches against,
                        // while the field shows nameFa.
                        bimeActivity.finalizeRequest.province = province.name
                        fieldProvince.setText(province.nameFa)
                        updateNextButton()
                    }
                }).items(provinces).show()
        }
        cityButton.setOnClickListener {
            // Cities come from the province whose name equals the stored province. Before a
            // province is picked, or when none matches, cities is null and the tap does nothing.
            val cities = provinces.firstOrNull { it.name == bimeActivity.finalizeRequest.province }?.cities
            cities?.let {
                SelectItemBottomSheet(requireActivity(), -1)
                    .title(getString(R.string.select_car_model)).selected(bimeActivity.finalizeRequest.city)
                    .setOnItemSelectedListener(object : SelectItemBottomSheet.OnItemSelectedListener {
                        override fun onItemSelected(position: Int, tag: Int) {
                            // Only the city code goes into the request; the field shows the city's
                            // name.
                            bimeActivity.finalizeRequest.cityCode = cities[position].code
                            fieldCity.setText(cities[position].name)
                            updateNextButton()
                        }
                    }).items(cities).show()
            }
        }
        fieldPostalCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateNextButton()
                // Once exactly ten characters are entered, focus moves on to the address field.
                if (fieldPostalCode.text?.length == 10) {
                    fieldPostalCode.clearFocus()
                    fieldAddress.requestFocus()
                }
            }
        })
        fieldAddress.doAfterTextChanged {
            updateNextButton()
        }
    }

    /**
     * Submit is enabled only when the postal code has exactly ten characters, the address and
     * province fields are non-empty and a city code is stored. Example: a nine-digit postal code
     * keeps it disabled even when everything else is filled.
     */
    private fun updateNextButton() {
        binding.submitButton.isEnabled = !binding.fieldPostalCode.text.isNullOrEmpty() && binding.fieldPostalCode.text?.length == 10 &&
                !binding.fieldAddress.text.isNullOrEmpty() &&
                !bimeActivity.finalizeRequest.cityCode.isNullOrEmpty() &&
                !binding.fieldProvince.text.isNullOrEmpty()
    }

    /**
     * For each delivery type source that is present, copies the address text into finalizeRequest
     * before navigating. NoDelivery goes straight to finalize; Required and Optional go to the
     * delivery time picker.
     */
    fun submitDelivery() {
        bimeActivity.transactionInfo.value?.insurance?.deliveryType?.let { insuranceTypeValue ->
            bimeActivity.finalizeRequest.address = binding.fieldAddress.text.toString()
            when (DeliveryType.fromValue(insuranceTypeValue)) {
                DeliveryType.NoDelivery -> {
                    bimeActivity.navigateToFinalize(DeliveryOptionsFragmentDirections.toFinalize())
                }
                else -> {
                    bimeActivity.navigateToDeliveryTime(DeliveryOptionsFragmentDirections.toDeliveryTime())
                }
            }
        }
        // Same routing for a delivery type read from transaction.
        bimeActivity.transaction?.info?.insurance?.deliveryType?.let { insuranceTypeValue ->
            bimeActivity.finalizeRequest.address = binding.fieldAddress.text.toString()
            when (DeliveryType.fromValue(insuranceTypeValue)) {
                DeliveryType.NoDelivery -> {
                    bimeActivity.navigateToFinalize(DeliveryOptionsFragmentDirections.toFinalize())
                }
                else -> {
                    bimeActivity.navigateToDeliveryTime(DeliveryOptionsFragmentDirections.toDeliveryTime())
                }
            }
        }
    }
}
