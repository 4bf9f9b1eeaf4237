/*
 * Plugs the negative-points inquiry into the InquireFragment screen: this class supplies the
 * title, the button text, the service type and two actions. Each action posts an InquiryRequest
 * into the CarServicesViewModel's states channel. Markup lists coming back from the view model are
 * copied into the base's markupItems, and the markup sheet is then shown.
 */
package ir.mimelin.android.ui.policeInquiryServices.negativeScore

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
 * The negative points inquiry of a driving licence: the form's request goes to the car services
 * as a paid inquiry; the guide button shows the service's markups.
 */
class NegativeScoreFragment : InquireFragment() {

    /**
     * Scoped to the hosting activity, so the requests and markup results go through the activity's
     * one view model instance.
     */
    private val viewModel: CarServicesViewModel by activityViewModels()

    override val titleRes: Int = R.string.checking_negative_score_points
    override val btnText: Int = R.string.do_inquiry
    override val carServicesType = CarServicesActivity.CarServiceType.NegativeScore

    /**
     * Sends nothing while negativeScoreRequest is null, and the send waits until the fragment is
     * resumed.
     */
    override val inquireAction: () -> Unit = {
        negativeScoreRequest?.let { request ->
            lifecycleScope.launchWhenResumed { viewModel.states.send(InquiryRequest.CardRequest(request)) }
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
                // The old items are cleared first, so the sheet holds only the latest list. A
                // newer list cancels any unfinished handling of the previous one.
                markupItems.clear()
                markupItems.addAll(it)
                showMarkupSheetIfAny()
            }
        }
    }

    private companion object {
        const val MARKUP_KEY = "negativeScoreInquiry"
    }
}
