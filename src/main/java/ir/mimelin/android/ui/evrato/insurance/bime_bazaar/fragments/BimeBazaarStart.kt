/*
 * Shows the start step of the insurance flow and tailors its icon and label to the insurance type
 * the host activity currently holds. Pressing the action button hands control back to that
 * activity through onProceed.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.mimelin.android.R
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.BimeBazaarActivity
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty.BimeBazaarFragment
import app.binding.IconButtonBinding

class BimeBazaarStart : BimeBazaarFragment() {

    /**
     * Assigned in onCreateView, so every later use depends on the lifecycle calling onCreateView
     * before onViewCreated.
     */
    private lateinit var binding: IconButtonBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = IconButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only CarBody swaps the icon. ThirdParty keeps the layout's default image, and any other
        // type yields null, which leaves the label text unchanged.
        val label = when (bimeActivity.getInsuranceType()) {
            BimeBazaarActivity.InsuranceType.CarBody -> {
                binding.iconView.setImageResource(R.drawable.img_pos)
                getString(R.string.bime_bazaar_body_title)
            }
            BimeBazaarActivity.InsuranceType.ThirdParty -> {
                getString(R.string.bime_bazaar_third_party_title)
            }
            else -> null
        }
        label?.let { binding.labelView.text = label }

        bindClickListeners()
    }

    fun bindClickListeners() {
        binding.actionButton.setOnClickListener { proceed() }
    }

    fun proceed() {
        bimeActivity.onProceed()
    }
}
