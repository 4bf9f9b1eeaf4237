/*
 * Collects first name, last name, a 10-character national ID, phone, an IBAN body and a cropped
 * document picture for identity verification, and then navigates to the result screen. The fields
 * start filled from the navigation args or from the last submitted request, and every text change
 * re-checks isFormValid to switch the submit button on or off. Cropping runs through the crop
 * library and comes back in onActivityResult, which stores pictureUri and calls setPicture. The
 * presenter is attached in initViews and detached in onDestroyView, and it supplies the
 * picturing-guide markups that are cached in markups.
 */
package ir.mimelin.android.ui.profile.sections.identityVerification.verificationForm.view

import analytics.Validator
import analytics.loadRoundedImageSmall
import analytics.loadRoundedUri
import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import dagger.hilt.android.AndroidEntryPoint
import app.binding.BaseCustomEditFormScrollBinding
import form.IdentityVerificationFormFragmentArgs
import form.IdentityVerificationFormFragmentDirections
import app.ui.auth.PhoneEntryView
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.data.model.api.user.IdentityVerificationRequest
import ir.mimelin.android.data.model.api.user.IdentityVerificationResponse
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import java.util.ArrayList
import javax.inject.Inject
import markup.ApiResponse
import app.identity.IdentityVerificationPresenter

@AndroidEntryPoint(BaseFragment::class)
class IdentityVerificationFormFragment : Hilt_IdentityVerificationFormFragment(), PhoneEntryView, TextWatcher {

    companion object {
        /**
         * The same code is used both for the camera activity and for the camera permission
         * request, so onRequestPermissionsResult can route the result back to openCamera.
         */
        const val CAMERA_REQUEST_CODE = 10002
    }

    @Inject lateinit var mPresenter: IdentityVerificationPresenter<PhoneEntryView>
    val args: IdentityVerificationFormFragmentArgs by navArgs()

    private var verificationRequest: IdentityVerificationRequest? = null
    /**
     * Must be non-null for the form to be valid, unless the args mark the data as explicitly not
     * autofilled.
     */
    private var pictureUri: Uri? = null
    lateinit var mBinding: BaseCustomEditFormScrollBinding

    /**
     * Cache of the guide markups, filled by showMarkups. While it is empty, a tap on the guide
     * span asks the presenter to load them.
     */
    private var markups = ArrayList<ApiResponse.FineItem>()
    private var pictureUrl = ""

    fun setPicture(uri: Uri? = null, url: String? = null) {
        // The icon changes only when there is a real picture to show: a Uri, or a url that is not
        // empty.
        if (uri != null || (url?.isNotEmpty() == true)) {
            mBinding.ivPictureIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_camera_24_px))
        }
        // Only an explicit false clears the stored Uri; a null autofilled flag leaves it as it is.
        if (args.data.data?.annotations?.autofilled == false) {
            pictureUri = null
        }
        // A Uri takes precedence over a url. An empty url string matches neither branch, so
        // nothing is loaded.
        val data = uri ?: url
        if (data != null) {
            when {
                data is String && data.isNotEmpty() -> mBinding.ivDocumnet.loadRoundedImageSmall(data)
                data is Uri -> {
                    pictureUri = data
                    mBinding.ivDocumnet.loadRoundedUri(data)
                }
            }
        }
        // This only ever enables the button. Disabling is left to afterTextChanged and
        // onActivityResult.
        if (isFormValid()) mBinding.btnSubmit.isEnabled = true
    }

    fun openCamera() {
        if (hasPermission(Manifest.permission.CAMERA)) {
            startActivityForResult(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                CAMERA_REQUEST_CODE
            )
        } else {
            requestPermissionsSafely(arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        }
    }

    fun isFormValid(): Boolean {
        // The national ID must be exactly 10 characters. The IBAN field holds only the part after
        // the country prefix, so "IR" is put back before validation: a field of "123" is checked
        // as "IR123".
        return mBinding.edtName.text.isNotEmpty() && mBinding.edtLastName.text.isNotEmpty() && mBinding.edtNationalId.text.isNotEmpty() && mBinding.edtNationalId.text.length == 10 && Validator.isValidPhone(mBinding.edtPhoneNumber.text) && Validator.isValidIban("IR${mBinding.edtShebaNumber.text}") && (pictureUri != null || args.data.data?.annotations?.autofilled == false)
    }

    private fun onCropClick() {
        CropImage.a()
            .e(CropImageView.d_2.ON)
            .f(Bitmap.CompressFormat.PNG)
            .c(1, 1)
            .d(CropImageView.c_2.RECTANGLE)
            .g(requireContext(), this)
    }

    private fun onSubmitClick(b: BaseCustomEditFormScrollBinding) {
        // Kept in a field so that initViews can refill the form from it when this fragment's view
        // is built again.
        verificationRequest = IdentityVerificationRequest(
            firstName = b.edtName.text,
            lastName = b.edtLastName.text,
            nationalId = b.edtNationalId.text,
            phone = b.edtPhoneNumber.text,
            iban = b.edtShebaNumber.text,
            pictureUri = pictureUri?.toString()
        )
        findNavController().navigate(
            IdentityVerificationFormFragmentDirections.actionIdentityVerificationFormToResult(
                IdentityVerificationResponse(
                    true,
                    IdentityVerificationResponse.VerificationData(
                        IdentityVerificationResponse.VerificationDetails(
                            account = IdentityVerificationResponse.VerificationIdentifier(iban = "IR${b.edtShebaNumber.text}"),
                            nationalId = b.edtNationalId.text,
                            phone = b.edtPhoneNumber.text,
                            firstName = b.edtName.text,
                            lastName = b.edtLastName.text,
                            pictureUri = pictureUri?.toString(),
                            pictureUrl = pictureUri?.toString() ?: ""
                        )
                    )
                )
            )
        )
    }

    override fun submitPhone(userPhone: String) {
        mBinding.edtPhoneNumber.setText(userPhone)
        // Setting the text alone may not update the field's displayed state, so it is refreshed
        // right after.
        mBinding.edtPhoneNumber.refreshState()
    }

    override fun initViews(view: View) {
        mPresenter.attachView(this)

        // Watchers are added before any setText below, so each prefill fires afterTextChanged and
        // re-evaluates the submit button.
        mBinding.edtName.addWatcher(this)
        mBinding.edtLastName.addWatcher(this)
        mBinding.edtNationalId.addWatcher(this)
        mBinding.edtPhoneNumber.addWatcher(this)
        mBinding.edtShebaNumber.addWatcher(this)

        // add data from previous page
        args.data.data?.details?.let {
            mBinding.edtName.setText(it.firstName)
            mBinding.edtLastName.setText(it.lastName)
            mBinding.edtNationalId.setText(it.nationalId)
            mBinding.edtPhoneNumber.setText(it.phone)
            mBinding.edtShebaNumber.setText(
                try {
                    // The first two characters, the country prefix, are dropped to match how
                    // isFormValid adds "IR" back. A value shorter than two characters throws here
                    // and becomes "".
                    it.account?.iban?.substring(2).orEmpty()
                } catch (e: Exception) {
                    ""
                }
            )

            setPicture(url = it.pictureUrl)
        }

        // verificationRequest is only set by onSubmitClick. When it exists, its values are applied
        // after the args and overwrite them, including the picture.
        verificationRequest?.let {
            mBinding.edtName.setText(it.firstName)
            mBinding.edtLastName.setText(it.lastName)
            mBinding.edtNationalId.setText(it.nationalId)
            mBinding.edtPhoneNumber.setText(it.phone)
            mBinding.edtShebaNumber.setText(it.iban)
            it.pictureUri?.let { uri ->
                val parsedUri = Uri.parse(uri)
                setPicture(uri = parsedUri)
            }
        }

        mBinding.layoutPicture.setOnClickListener {
            onCropClick()
        }

        mBinding.tvPicturingGuide.setOnSpanClickListener {
            if (markups.isEmpty()) {
                mPresenter.loadPicGuide()
            } else showMarkups(markups)
        }

        // The binding is captured once, so the click handler submits from the binding that was
        // current when the listener was set.
        val b = mBinding
        mBinding.btnSubmit.setOnClickListener {
            onSubmitClick(b)
        }

        context?.getString(R.string.national_id_hint)?.let { mBinding.edtNationalId.setBottomTextViewText(it) }
        context?.getString(R.string.account_iban_hint)?.let { mBinding.edtShebaNumber.setBottomTextViewText(it) }

        mPresenter.showPicGuide()

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Recomputed on every edit, so clearing a field turns the button off again.
        mBinding.btnSubmit.isEnabled = isFormValid()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the crop request is handled here; any other request code is ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.b(data)

            when (resultCode) {
                AppCompatActivity.RESULT_OK -> {
                    pictureUri = result.g()
                    setPicture(uri = pictureUri)
                    // Needed even though setPicture runs first, because setPicture can only enable
                    // the button and never disable it.
                    mBinding.btnSubmit.isEnabled = isFormValid()
                }
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> result.c()
                else -> {
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = BaseCustomEditFormScrollBinding.inflate(inflater)
        return mBinding.root
    }

    override fun onDestroyView() {
        // Detaching before super ends the presenter's link to this view, pairing with attachView
        // in initViews.
        mPresenter.detachView()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_REQUEST_CODE -> {
                // The grant result is not checked here; openCamera checks the permission again
                // itself and either starts capture or asks once more.
                if (permissions.isNotEmpty() && permissions[0] == Manifest.permission.CAMERA) {
                    openCamera()
                }
            }
        }
    }

    override fun showMarkups(markups: ArrayList<ApiResponse.FineItem>?) {
        // A null list leaves the cache and the screen as they are. Otherwise the list replaces the
        // cache, so later taps show it without reloading.
        if (markups == null) return
        this.markups = markups

        // show dialog
        MarkupBottomSheet(requireContext())
            .withTitle(getString(R.string.picturing_guide))
            .withButtonText(getString(R.string.ok))
            .withMarkups(markups)
            .showSheet()
    }
}
