/*
 * Hosts the motor fines inquiry screen and turns its view callbacks into requests on an
 * activity-scoped view model. onCreateView builds the view with callbacks that hide or show the
 * keyboard, send a statement request, or show the fines. setUp attaches the view model, pre-fills
 * a vehicle from navigation arguments and collects markup results into the shared fines list. That
 * list is written by the collector and read by the fines callback, so fines already loaded are
 * shown without another request.
 */
package ir.mimelin.android.ui.policeInquiryServices.fines.motor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BackPressHandler
import dagger.hilt.android.AndroidEntryPoint
import inquiry.InquiryRequest
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.BaseFragment
import ir.mimelin.android.ui.policeInquiryServices.viewModel.CarServicesViewModel
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import kotlinx.coroutines.flow.collectLatest
import markup.ApiResponse
import motorfines.MotorFinesInquiryFragmentArgs
import ui.motorfines.MotorFinesView
import motorfines.createMotorFinesView

@AndroidEntryPoint(BaseFragment::class)
class MotorFinesInquiryFragment : Hilt_MotorFinesInquiryFragment(), BackPressHandler {

    /**
     * Assigned in onCreateView; setUp reads it, so calling setUp before that throws for an
     * uninitialized lateinit property.
     */
    lateinit var binding: MotorFinesView
    override fun setUp(view: View) {
        viewModel.attachView(this)
        navArgs.car?.let {
            binding.addVehicle(it)
        }

        // Collection is suspended while the view is not resumed, so the sheet is only opened on a
        // resumed fragment.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            viewModel.markupFlow.collectLatest {
                // Clearing first replaces rather than appends, and an empty result leaves the list
                // empty, so the next tap sends a new request.
                fines.clear()
                fines.addAll(it)
                if (fines.isNotEmpty()) showMarkupSheet()
            }
        }
    }

    private fun showMarkupSheet() {
        MarkupBottomSheet(requireContext())
            .setTitle(getString(R.string.inquiry_motor_fines))
            .setItems(fines)
            .show()
    }

    /**
     * Scoped to the activity, so this fragment shares the instance and its channel with others in
     * the same activity.
     */
    private val viewModel: CarServicesViewModel by activityViewModels()
    private val navArgs by navArgs<MotorFinesInquiryFragmentArgs>()
    val fines = ArrayList<ApiResponse.FineItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = requireContext().createMotorFinesView(
            { hideKeyboard() },
            { request ->
                lifecycleScope.launchWhenResumed {
                    // Sending may suspend until the channel accepts, hence the coroutine.
                    viewModel.requestChannel.send(InquiryRequest.StatementRequest(request))
                }
            },
            { editText -> showKeyboard(editText) },
            {
                // Reuse already loaded fines, otherwise request a new inquiry
                if (fines.isNotEmpty()) {
                    showMarkupSheet()
                } else {
                    lifecycleScope.launchWhenResumed {
                        viewModel.requestChannel.send(InquiryRequest.KeyRequest("motorFinesInquiry"))
                    }
                }
            }
        )
        return binding.root
    }
}
