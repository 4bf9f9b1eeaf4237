/*
 * A shared inquiry screen for the car services. Subclasses give the title and button strings, a
 * service type and two callbacks, and this class wires a FragmentInquire view to them.
 * onViewCreated picks a branch from the activity's serviceType: it may prefill and lock the input
 * from navigation arguments, then stores the view's request in negativeScoreRequest or
 * licenseStatusRequest before calling inquireAction. The next button shows markupItems in a
 * MarkupBottomSheet, or runs fallbackAction when that list is empty.
 */
package ir.mimelin.android.ui.policeInquiryServices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import markup.ApiResponse
import inquiry2.LicenseStatusRequest
import inquiry2.NegativeScoreRequest
import ir.mimelin.android.R
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import ir.mimelin.android.widget.FragmentInquire
import licence.LicenceFragmentArgs
import app.licence.LicenceStatusFragmentArgs

abstract class InquireFragment : CustomCarFragment() {

    private lateinit var layout: FragmentInquire
    private var licenceNumber: String = ""
    private var argumentLicenceNumber: String? = null
    private var vinNumber: String? = null
    val markupItems = ArrayList<ApiResponse.FineItem>()
    var negativeScoreRequest: NegativeScoreRequest? = null
    var licenseStatusRequest: LicenseStatusRequest? = null
    abstract val titleRes: Int
    abstract val btnText: Int
    /**
     * Called right after the matching request field is set, so implementations can read it from
     * there.
     */
    abstract val inquireAction: () -> Unit
    /**
     * Runs from showMarkupSheet when markupItems is empty.
     */
    abstract val fallbackAction: () -> Unit
    abstract val carServicesType: CarServicesActivity.CarServiceType

    /**
     * Writes only when the arguments bundle holds a "data" entry. It needs onCreateView to have
     * run first, because layout is lateinit.
     */
    fun fillLicenceNumber(number: String) {
        if (arguments?.get("data") != null)
            layout.setLicenceNumber(number)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        layout =
            FragmentInquire(requireContext())
        return layout
    }

    override fun setUp(view: View) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both delegates are lazy, and the when below reads only the one that matches the service
        // type.
        val arguments: LicenceFragmentArgs by navArgs()
        val inquiryArguments: LicenceStatusFragmentArgs by navArgs()
        layout.setDescription(getString(titleRes))
        layout.setButtonText(getString(btnText))
        // The action is not invoked here
        layout.setButtonClickListener { inquireAction }
        // The branch is chosen by the activity's serviceType, while the sheet titles use this
        // subclass's carServicesType; the two can differ.
        layout.setServiceType(mActivity.serviceType)
        layout.setCarServiceType(carServicesType)

        when (mActivity.serviceType) {
            CarServicesActivity.CarServiceType.NegativeScore -> {
                arguments.licenceNumber.let { licence ->
                    argumentLicenceNumber = licence
                    if (licence.isNullOrEmpty().not()) {
                        // The cast is safe here only because the null-or-empty check above passed.
                        // Locking the field keeps the licence from navigation unchanged.
                        layout.setLicenceNumber(licence as String)
                        layout.isReadOnly(true)
                    }
                }
                layout.setInquiryClickListener {
                    negativeScoreRequest = it
                    inquireAction()
                }
            }
            CarServicesActivity.CarServiceType.LicenseStatus -> {
                inquiryArguments.vinNumber.let { vin ->
                    vinNumber = vin
                    if (!vin.isNullOrEmpty()) {
                        // The VIN is shown in the same input that holds licence numbers, and it is
                        // locked the same way.
                        layout.setLicenceNumber(vin)
                        layout.isReadOnly(true)
                    }
                }
                layout.setLicenseInquiryClickListener {
                    licenseStatusRequest = it
                    inquireAction()
                }
            }
            else -> {}
        }
        // The next button shows the markup sheet when markupItems has entries, and otherwise falls
        // back to fallbackAction.
        layout.setOnNextClick {
            showMarkupSheet()
        }
    }

    /**
     * Same sheet as showMarkupSheet, but it does nothing when markupItems is empty, with no
     * fallback. Service types other than the two listed get an empty title.
     */
    fun showMarkupSheetIfAny() {
        if (markupItems.isNotEmpty()) {
            val title = when (carServicesType) {
                CarServicesActivity.CarServiceType.NegativeScore ->
                    requireContext().getString(R.string.checking_negative_score_points)
                CarServicesActivity.CarServiceType.LicenseStatus ->
                    requireContext().getString(R.string.title_licence_status_check)
                else -> ""
            }
            MarkupBottomSheet(requireContext())
                .setTitle(title)
                .setItems(markupItems)
                .show()
        }
    }

    fun showMarkupSheet() {
        if (markupItems.isNotEmpty()) {
            val title = when (carServicesType) {
                CarServicesActivity.CarServiceType.NegativeScore ->
                    requireContext().getString(R.string.checking_negative_score_points)
                CarServicesActivity.CarServiceType.LicenseStatus ->
                    requireContext().getString(R.string.title_licence_status_check)
                else -> ""
            }
            MarkupBottomSheet(requireContext())
                .setTitle(title)
                .setItems(markupItems)
                .show()
        } else {
            // Runs only when there is no markup to show, so the caller's flow can continue without
            // the sheet.
            fallbackAction.invoke()
        }
    }
}
