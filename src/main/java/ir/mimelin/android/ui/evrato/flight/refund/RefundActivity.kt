/*
 * Hosts the flight refund navigation graph under an app bar and divider, and keeps a row of step
 * icons and labels in step with whichever refund screen is shown. onCreate inflates the binding
 * and sets it as content, attaches the injected presenter, and only then runs setupViews. This
 * order matters because findNavController needs the nav host to be in the view hierarchy. A
 * destination listener restyles the shared step row for each known screen, and back presses walk
 * the nav back stack until the refund_code screen, where the activity closes.
 */
package ir.mimelin.android.ui.evrato.flight.refund

import analytics.getHairlineWidth
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.appbar.AppBarFactory
import appbar.ButtonFactory
import app.appbar.TransactionListView
import dagger.hilt.android.AndroidEntryPoint
import app.binding.IconRowBinding
import ir.mimelin.android.R
import javax.inject.Inject
import presenter.BasePresenter
import style.ViewStyler2

@AndroidEntryPoint(BasePresenterActivity::class)
class RefundActivity : Hilt_RefundActivity() {

    companion object

    @Inject
    lateinit var mPresenter: BasePresenter<Any>

    private lateinit var refundNativationController: NavController

    private lateinit var mToolbar: TransactionListView
    private lateinit var binding: IconRowBinding

    /**
     * Appends the app bar and a hairline divider to rootLayout, after the views the binding
     * already holds, and registers the listener that drives the step row.
     */
    private fun setupViews() {

        refundNativationController = findNavController(R.id.nav_host_refund)
        mToolbar = AppBarFactory.createAppBar(this, R.string.refund)
        binding.rootLayout.addView(mToolbar.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val divider = ButtonFactory.createDivider(this)

        val params = LinearLayout.LayoutParams(MATCH_PARENT, getHairlineWidth())

        binding.rootLayout.addView(divider, params)
        // NavController also calls this listener at once for the current destination, so the step
        // row matches the first screen shown. Destinations not listed here leave the row
        // unchanged. Each branch sets only some views, so anything a branch skips keeps the state
        // left by the previous screen.
        refundNativationController.addOnDestinationChangedListener { _, destination, _ ->

            when (destination.id) {
                // On the result screen the refund amount label is highlighted blue and the payment
                // label is greyed.
                R.id.resultFragment -> {
                    binding.constraintLayout.visibility = View.VISIBLE
                    ViewStyler2.setTextColor(binding.tvRefundAmount, ContextCompat.getColor(this, R.color.blue))
                    ViewStyler2.setTextColor(binding.tvPayWay, ContextCompat.getColor(this, R.color.disable_text_color))
                    binding.thirdIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pending_ticket))
                    binding.fourthIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_done_state))
                    mToolbar.setTitle(getString(R.string.label_esterdad_my_ticket))
                    binding.secondIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_ticket))
                    binding.fifthIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_inactive_state))
                }

                // On this screen both labels are greyed, and the third step shows its blue pending
                // icon.
                R.id.right_of_choosing_with_info -> {
                    binding.constraintLayout.visibility = View.VISIBLE
                    mToolbar.setTitle(getString(R.string.label_esterdad_my_ticket))
                    binding.thirdIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pending_ticket_blue_status))
                    binding.fourthIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_inactive_state))
                    binding.secondIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_ticket))
                    binding.fifthIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_inactive_state))
                    ViewStyler2.setTextColor(binding.tvRefundAmount, ContextCompat.getColor(this, R.color.disable_text_color))
                    ViewStyler2.setTextColor(binding.tvPayWay, ContextCompat.getColor(this, R.color.disable_text_color))
                }

                // The step row is hidden here, but its icons are left as they were, so they still
                // apply if a later screen shows the row again.
                R.id.right_of_choosing_without_info -> {
                    binding.constraintLayout.visibility = View.GONE
                    mToolbar.setTitle(getString(R.string.label_esterdad_my_ticket))
                }

                // On the rejected screen only the payment label turns blue; the refund amount
                // label keeps its previous colour.
                R.id.rejected -> {
                    ViewStyler2.setTextColor(binding.tvPayWay, ContextCompat.getColor(this, R.color.blue))
                    binding.constraintLayout.visibility = View.VISIBLE
                    binding.thirdIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pending_ticket))
                    binding.fourthIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_done_state))
                    binding.secondIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_search_ticket_active))
                    binding.fifthIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_done_state))
                    mToolbar.setTitle(getString(R.string.label_esterdad_my_ticket))
                }

                // The row is hidden here without changing the title, so the last title set stays
                // in the toolbar.
                R.id.refund_code -> {
                    binding.constraintLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * On any screen other than refund_code, back pops one nav entry. On refund_code, it finishes
     * the whole activity.
     */
    override fun onBackPressed() {
        if (refundNativationController.currentDestination?.id != R.id.refund_code) {
            refundNativationController.popBackStack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = IconRowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mPresenter.onAttach(this)
        setupViews()
    }

    /**
     * The presenter is detached before super.onDestroy, while the activity is still fully in
     * place.
     */
    override fun onDestroy() {
        mPresenter.onDetach()
        super.onDestroy()
    }
}
