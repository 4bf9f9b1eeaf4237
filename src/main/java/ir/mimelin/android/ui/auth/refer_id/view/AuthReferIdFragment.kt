/*
 * Lets the user enter or confirm a refer id during sign-up, hands it to an injected presenter for
 * verification, and moves to the verify screen when the presenter calls back. setUp attaches the
 * presenter, fills the field from the navigation argument's pre-registration data and wires the
 * buttons and text watcher; onDestroy detaches the presenter. Both button handlers read the phone
 * from the navigation arguments and the field text at the moment of the click.
 */
package ir.mimelin.android.ui.auth.refer_id.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import binding.FragmentAuthReferIdBinding
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import referid.AuthReferIdFragmentArgs
import referid.AuthReferIdFragmentDirections
import referid.AuthReferIdView
import referidpresenter.Presenter
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class AuthReferIdFragment : Hilt_AuthReferIdFragment(), AuthReferIdView {

    companion object {

        // A refer id is required when the pre-registration marks the user as registered.
        private fun onSubmitClick(fragment: AuthReferIdFragment, view: View) = with(fragment) {
            // An empty field blocks submission only when isRegistered is exactly true; a null
            // response, null data or false lets an empty refer id go to the presenter.
            if (args.preRegisterResponse?.data?.isRegistered == true && mBinding.edtReferId.text.isEmpty()) {
                showError(R.string.error_refer_id)
            } else
                mPresenter.verifyReferId(args.phone, mBinding.edtReferId.text)
        }

        /**
         * Skip makes the same verification call as Next, but without the empty check, so it sends
         * whatever text the field holds, including none.
         */
        private fun onSkipClick(fragment: AuthReferIdFragment, view: View) = with(fragment) {
            mPresenter.verifyReferId(args.phone, mBinding.edtReferId.text)
        }
    }

    @Inject
    lateinit var mPresenter: Presenter<AuthReferIdView>

    private lateinit var mBinding: FragmentAuthReferIdBinding

    private val args: AuthReferIdFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentAuthReferIdBinding.inflate(inflater)
        return mBinding.root
    }

    override fun setUp(view: View) {
        mPresenter.attach(this)
        args.preRegisterResponse?.let { response ->
            response.data?.let {
                // A refer id already known from pre-registration is shown and the field disabled
                // so it cannot be edited; an empty one leaves the field editable.
                if (it.referId.isNotEmpty()) {
                    mBinding.edtReferId.setText(it.referId)
                    mBinding.edtReferId.isEnabled = false
                }
            }
        }
        mBinding.edtReferId.hint = getString(R.string.param_optional_param)
        mBinding.edtReferId.setImeOption(EditorInfo.IME_ACTION_DONE)
        mBinding.edtReferId.setEditorActionListener { hideKeyboard() }

        setupListeners()
    }

    override fun onDestroy() {
        mPresenter.detach()
        super.onDestroy()
    }

    private fun setupListeners() = with(mBinding) {
        btnNext.setOnClickListener {
            onSubmitClick(
                this@AuthReferIdFragment,
                it
            )
        }

        btnSkip.setOnClickListener {
            onSkipClick(
                this@AuthReferIdFragment,
                it
            )
        }

        edtReferId.setTextWatcher(object : TextWatcher {
            override fun afterTextChanged(e: Editable?) {
                // Next is enabled only from five characters up: "abcd" keeps it disabled and
                // "abcde" enables it.
                mBinding.btnNext.isEnabled = e.toString().length > 4
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
    }

    /**
     * The destination receives args.phone from this fragment's navigation arguments, not the phone
     * parameter.
     */
    override fun navigateToVerify(phone: String) {
        findNavController().navigate(
            AuthReferIdFragmentDirections.actionAuthReferIdFragmentToVerifyFragment(
                args.phone
            )
        )
    }
}
