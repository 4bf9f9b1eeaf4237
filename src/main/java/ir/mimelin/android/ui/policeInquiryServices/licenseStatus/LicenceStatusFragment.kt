/*
 * Runs the driving-licence status inquiry on top of InquireFragment, which takes its title, button
 * text and service kind from the overrides here and calls the two actions. The inquire action
 * sends the base's licence request as a paid request to the shared view model. The fallback action
 * asks for this service's markups by key. Each markup list the view model emits then replaces the
 * base's markupItems and opens the sheet if there are any.
 */
package ir.mimelin.android.ui.policeInquiryServices.licenseStatus

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import inquiry.InquiryRequest
import ir.mimelin.android.R
import ir.mimelin.android.ui.policeInquiryServices.InquireFragment
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * The driving-licence status inquiry (a police inquiry about the user's driving licence, not a
 * software licence): the form's request goes to the car services as a paid inquiry; the guide
 * button shows the service's markups.
 */
class LicenceStatusFragment : InquireFragment() {

    private val viewModel: CarServicesViewModel by activityViewModels()

    override val titleRes: Int = R.string.title_licence_status_check
    override val btnText: Int = R.string.do_inquiry
    override val carServicesType = CarServicesActivity.CarServiceType.LicenseStatus

    /**
     * Nothing is sent while the base has not built a request.
     */
    override val inquireAction: () -> Unit = {
        licenseStatusRequest?.let { request ->
            lifecycleScope.launchWhenResumed { viewModel.states.send(InquiryRequest.PaymentRequest(request)) }
        }
    }

    override val fallbackAction: () -> Unit = {
        lifecycleScope.launchWhenResumed { viewModel.states.send(InquiryRequest.KeyRequest(MARKUP_KEY)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.attach(this)
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.markupFlow.collectLatest {
                // Clearing first makes the sheet hold only the latest emission rather than an
                // accumulation.
                markupItems.clear()
                markupItems.addAll(it)
                showMarkupSheetIfAny()
            }
        }
    }

    private companion object {
        /**
         * The key under which the view model is asked for this service's markups.
         */
        const val MARKUP_KEY = "licenseStatusInquiry"
    }
}
