/*
 * Shows the passengers on a flight ticket who can be refunded, lets the user pick some and accept
 * the terms, then moves on to the payment step. setupViews attaches the fragment to the presenter
 * and requests an inquiry built from the navigation arguments. The presenter's result arrives in
 * onRefundLoaded, which binds the passenger list and the flight header. Each check change in the
 * list updates selectedIds, the running refund total and selectedPersonId. onNextClicked reads
 * that shared state to decide whether to navigate.
 */
package ir.mimelin.android.ui.evrato.flight.refund.list_of_person

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.PriceFormatter
import coil.load
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.base.view.BaseFragment
import app.binding.CardListItemBinding
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.flight.PersonId
import javax.inject.Inject
import kotlin.math.abs
import app.flight.model.PenaltyResponse
import app.flight.model.RefundInquiryRequest
import refund.IncomeView
import app.nav.listofperson.ListOfPersonFragmentArgs
import app.nav.listofperson.ListOfPersonFragmentDirections
import refund.Presenter
import refund.ViewFactory

@AndroidEntryPoint(BaseFragment::class)
class ListOfPersonFragment : Hilt_ListOfPersonFragment(), ViewFactory{

    companion object

    @Inject
    lateinit var presenter: Presenter<ViewFactory>

    private lateinit var binding: CardListItemBinding
    private val requestParams = RefundInquiryRequest()
    val args: ListOfPersonFragmentArgs by navArgs()
    /**
     * Ids of the passengers currently checked. The list callback adds or removes one entry per
     * check change, and onNextClicked refuses to continue while this is empty.
     */
    val selectedIds = arrayListOf<String>()
    var selectedPersonId = PersonId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = CardListItemBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The presenter is attached before the inquiry is requested. The request reuses the
     * identifier, trip type and reason that onNextClicked later forwards.
     */
    override fun setupViews(view: View) {
        presenter.attachView(this)
        val identifier = args.identifier
        val tripType = args.tripType
        val reason = args.reason
        val request = RefundInquiryRequest(identifier, tripType, reason)
        presenter.loadInquiry(request)

        // The next button is enabled or disabled to match the terms checkbox.
        binding.checkBox.setOnCheckedChangeListener { button, isChecked -> onTermsCheckedChanged(button, isChecked) }
        binding.actionButton.setOnClickListener {view -> onNextClicked(view)}
    }

    private fun onTermsCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        binding.actionButton.isEnabled = isChecked
    }

    /**
     * Checks run in order: terms first, then at least one passenger. Each failure shows an error
     * and returns. Only when both pass does it navigate, passing the original arguments plus
     * selectedPersonId.
     */
    private fun onNextClicked(view: View) {
        if (!binding.checkBox.isChecked) {
            showErrorMessage("باید ابتدا قوانین را بپذیرید")
            return
        }
        if (selectedIds.isEmpty()) {
            showErrorMessage("شما باید حداقل یک مسافر انتخاب کنید")
            return
        }
        findNavController().navigate(ListOfPersonFragmentDirections.
        actionListOfPersonFragmentToPayWayFragment(args.identifier, args.tripType , args.reason,selectedPersonId))

    }

    /**
     * Drops the presenter's link to this view when the fragment is destroyed.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Also drops the presenter's link to this view when the fragment is detached.
     */
    override fun onDetach() {
        presenter.detachView()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Selected ids are kept across a resume; they are reset when a new passenger list is bound.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    override fun onRefundLoaded(refund: PenaltyResponse) {
        // A missing or empty passenger list takes this branch. It shows the empty card and
        // hides the list and the action card.
        if (refund.data?.penaltyPassengers.isNullOrEmpty()) {
            showErrorMessage("شما مسافری در این بلیط برای استرداد ندارید")
            binding.firstCardView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            binding.cardView.visibility = View.GONE
            return
        }
        binding.firstCardView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE

        binding.recyclerView.also {
            it .layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false )
            // Cleared before the new adapter is set, so ids from an earlier list don't feed the
            // new total or the navigation guard.
            selectedIds.clear()
            // The !! relies on the check above, which returns early for a null or empty list.
            it.adapter = IncomeView(refund.data?.penaltyPassengers!!, requireContext(), null).also {
                it.setOnItemCheckedListener(object : IncomeView.OnItemCheckedListener {
                    override fun onItemChecked(id: String, isChecked: Boolean) {
                        // The title is cleared first. When the total comes out 0, the when below
                        // leaves it empty.
                        binding.titleText.text = ""
                        if (isChecked) selectedIds.add(id)
                        else selectedIds.remove(id)
                        // Refundable total of the selected passengers
                        val amount = refund.data?.penaltyPassengers?.filter { selectedIds.contains(it.passengerInfo?.id) }?.sumOf {
                            (it.totalAmount - abs(it.penaltyAmount)) / 10
                        } ?: 0

                        when(amount){
                            0 -> null
                            else ->    binding.titleText.text = PriceFormatter.format(amount.toLong())+" "+""+requireContext().getString(R.string.tooman)
                        }
                        // Rebuilt from the current selection on every check change, so the value
                        // sent to the payment screen follows the latest checks.
                        selectedPersonId = PersonId(selectedIds)
                    }
                })
            }
        }


        // The logo, route, airline name and date all come from the first flight in the response
        // only.
        binding.iconImage.load(refund.data?.flights?.firstOrNull()?.airline?.logoUrl) { }
        binding.labelText4.text = "پرواز "+ refund.data?.flights?.firstOrNull()?.departure?.region + " به "+ refund.data?.flights?.firstOrNull()?.arrival?.region
        binding.labelText3.text = "هواپیمایی "+ refund.data?.flights?.firstOrNull()?.airline?.name
        binding.labelText2.text = refund.data?.flights?.firstOrNull()?.persianDepartureDate
    }

}
