/*
 * Lets the user enter an identifier code and send it to the presenter, which reports back the
 * current user and a list of markup items. onCreate inflates the binding, attaches this view to
 * the presenter and then runs setupViews, which asks for the referral data and wires the click
 * listeners; onDestroy detaches the view again. showUser decides from the user's existing code
 * whether the field stays editable. Markups from showMarkups2 are cached and only shown in a
 * bottom sheet when the markups button is tapped.
 */
package ir.mimelin.android.ui.profile.tabs.others.identifier_code.view

import android.os.Bundle
import android.view.View
import analytics.getPrimaryColor
import analytics.toEnglishDigits
import markup.ApiResponse
import dagger.hilt.android.AndroidEntryPoint
import databinding.IdentifierCodeBinding
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.BaseActivity
import ir.mimelin.android.ui.useful.MarkupBottomSheet
import javax.inject.Inject
import markup.MarkupView
import model.User
import ui.refer.ReferView
import referral.ReferralRequest

@AndroidEntryPoint(BaseActivity::class)
class IdentifierCodeActivity : Hilt_IdentifierCodeActivity(), MarkupView {

    @Inject
    lateinit var mPresenter: ReferView<MarkupView>

    private lateinit var mBinding: IdentifierCodeBinding

    /**
     * Cache of the presenter's markup items; showMarkups2 replaces it and showMarkupSheet reads
     * it.
     */
    private val markups = ArrayList<ApiResponse.FineItem>()

    private var code: String = ""


    /**
     * Clearing first means repeated callbacks replace the list instead of adding duplicates; a
     * null argument leaves the cache empty.
     */
    override fun showMarkups2(markups: ArrayList<ApiResponse.FineItem>?) {
        this.markups.apply {
            clear()
            markups?.let { addAll(it) }
        }
    }

    override fun showUser(user: User?) {
        val code = user?.identifierCode
        // Null and "" both count as having no code, so the user may type one; any stored code is
        // shown read-only with the verify button disabled.
        if (code.isNullOrEmpty()) {
            mBinding.edtVerify.enableEditing()
            mBinding.edtVerify.apply {
                setBottomInfo(getString(R.string.enter_identifier_code_info), R.color.grey)
            }
            mBinding.verifyButton.isEnabled = true
        } else {
            mBinding.edtVerify.apply {
                setText(code)
                disableEditing()
            }
            mBinding.verifyButton.isEnabled = false
        }
    }

    fun showMarkupSheet() {
        // Taps that arrive before any markups are loaded do nothing.
        if (markups.isEmpty())
            return

        MarkupBottomSheet(this)
            .setTitle(getString(R.string.label_identifier_code))
            .setItems(markups)
            .show()
    }

    fun setupViews() {
        // Depends on attachView having run in onCreate, so the presenter's callbacks can reach
        // this view.
        mPresenter.loadReferral()
        mBinding.toolbar.setIcon(R.drawable.ic_back)
        mBinding.toolbar.setTitle(getString(R.string.label_identifier_code))
        mBinding.toolbar.setBackgroundColor(getPrimaryColor(this@IdentifierCodeActivity))

        mBinding.edtVerify.setOnClickListener {
            scrollToEnd(mBinding, it)
        }

        mBinding.markupsButton.setOnClickListener {
            showMarkupSheet()
        }

        mBinding.verifyButton.setOnClickListener {
            onVerifyClick(this, mBinding, it)
        }
    }

    private fun scrollToEnd(binding: IdentifierCodeBinding, view: View) {
        // The scroll to the bottom is posted with a 200 ms delay instead of running inside the
        // click handler.
        binding.scrollView.postDelayed(Runnable {
            scrollDown(binding)
        }, 200)
    }

    private fun scrollDown(binding: IdentifierCodeBinding) {
        binding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    private fun onVerifyClick(
        activity: IdentifierCodeActivity,
        binding: IdentifierCodeBinding,
        view: View
    ) {
        activity.hideKeyboard()
        val request = ReferralRequest().apply {
            this.code = binding.edtVerify.text.toEnglishDigits()
        }
        activity.mPresenter.applyReferral(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = IdentifierCodeBinding.inflate(layoutInflater, null, false)
        setContentView(mBinding.root)
        // Attach must come before setupViews, because setupViews starts loadReferral at once.
        mPresenter.attachView(this)
        setupViews()
    }

    override fun onDestroy() {
        // The presenter is detached before the activity is torn down by super.onDestroy.
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object
}
