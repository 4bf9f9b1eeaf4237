/*
 * Collects the required document images and an address text for the car insurance request, then
 * moves on to the delivery options screen. Setup fills the request's image fields with the
 * required fields of the current insurance kind and shows them in a two-column grid. Tapping a
 * cell passes its field and this fragment to the activity's startImageUpload. applyUploadResult
 * writes a returned url into the matching field, redraws the grid and rechecks the submit button.
 * Submit stores the typed text as the request address before navigating.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextInputFormBinding
import directions.BimeBazaarDocumentUploadFragmentDirections
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.body.initialize.ImageField
import ir.mimelin.android.data.model.api.insurance.bime_bazaar.common.FileUploadResponse
import ir.mimelin.android.widget.UploadFileView
import layout.getMatchParent
import layout.newFrameParamsWithMargins

class BimeBazaarDocumentUploadFragment : BimeBazaarFragment() {
    private lateinit var binding: TextInputFormBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): NestedScrollView {
        binding = TextInputFormBinding.inflate(inflater, container, false)
        return binding.scrollContainer
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * Enabled only when no required image field still lacks a url and the text is non-empty; e.g.
     * two required fields with one url set keeps the button off whatever is typed. It is rechecked
     * on each text change and after each upload result.
     */
    private fun updateSubmitState() {
        binding.submitButton.isEnabled =
            getBimeActivity().carInsuranceRequest().imageFields.none { it.required && it.url == null } &&
                    binding.inputField.text.isNullOrEmpty() == false
    }

    fun navigateToDeliveryOptions() {
        findNavController().navigate(
            BimeBazaarDocumentUploadFragmentDirections.actionBimeBazaarDocumentUploadFragmentToDeliveryOptionsFragment()
        )
    }

    /**
     * The field is matched by its field key rather than by instance, so a result whose key matches
     * no request field changes nothing. notifyDataSetChanged rebinds every cell because the
     * changed position is not tracked here.
     */
    fun applyUploadResult(documentUploadData: FileUploadResponse.UploadData, imageFiled: ImageField?) {
        var url = documentUploadData.url
        getBimeActivity().carInsuranceRequest().imageFields.find { it.field == imageFiled?.field }?.url =
            url
        binding.itemList.adapter?.notifyDataSetChanged()
        updateSubmitState()
    }

    private fun setupViews() {
        binding.inputField.doAfterTextChanged {
            updateSubmitState()
        }
        binding.itemList.layoutManager = GridLayoutManager(requireContext(), 2)
        // Required fields come from the transaction store's current value, then from the last
        // transaction, then an empty list; an empty filtered list from the store still wins,
        // because the fallback applies only when the chain yields null.
        getBimeActivity().carInsuranceRequest().updateImageFields(
            getBimeActivity().transactionStore().value
                ?.insurance?.kind?.imageFields
                ?.filter { it.required }
                ?: getBimeActivity().lastTransaction()?.info?.insurance?.kind?.imageFields
                    ?.filter { it.required }
                ?: emptyList()
        )
        // The click callback forwards the field together with this fragment to startImageUpload.
        binding.itemList.adapter = UploadAdapter(
            getBimeActivity().carInsuranceRequest().imageFields,
        ) { field ->
            getBimeActivity().startImageUpload(field, this)
        }

        binding.submitButton.setOnClickListener {
            // The address is copied into the request only at submit, not on each edit.
            getBimeActivity().carInsuranceRequest().address = binding.inputField.text.toString()
            navigateToDeliveryOptions()
        }
    }

    class UploadAdapter(
        private val imageFields: List<ImageField>,
        private val onUploadClickListener: (ImageField) -> Unit
    ) : RecyclerView.Adapter<UploadAdapter.UploadViewHolder>() {

        override fun onBindViewHolder(holder: UploadViewHolder, position: Int) {
            holder.bind(imageFields[position], position)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): UploadViewHolder {
            return UploadViewHolder(UploadFileView(parent.context), onUploadClickListener)
        }

        override fun getItemCount() = imageFields.size

        class UploadViewHolder(
            private val uploadView: UploadFileView,
            private val onUploadClickListener: (ImageField) -> Unit
        ) : RecyclerView.ViewHolder(uploadView) {

            /**
             * Listener, margins, label and image are all reset on every bind because a recycled
             * view can move to another field and column; odd and even positions swap the 16f and
             * 8f side margins.
             */
            fun bind(field: ImageField, position: Int) {
                uploadView.setListener {
                    onUploadClickListener(field)
                }
                // Two-column grid: the outer side of each cell gets the wider margin
                uploadView.layoutParams = newFrameParamsWithMargins(
                    getMatchParent(),
                    getMatchParent().toFloat(),
                    Gravity.CENTER,
                    if (position % 2 == 0) 16f else 8f,
                    8f,
                    if (position % 2 == 0) 8f else 16f,
                    8f
                )
                uploadView.text = field.label.orEmpty()
                // The cell shows the field's uri, while submit readiness checks its url.
                uploadView.setImageUri(field.uri)
            }
        }

    }

}
