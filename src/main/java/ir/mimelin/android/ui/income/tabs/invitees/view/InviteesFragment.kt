/*
 * Builds its layout in code: two count lines, four borderless list buttons and two filled invite
 * buttons in a scrolling right-to-left column. onViewReady sends the total and deleted-invitee
 * requests through the activity-scoped MainViewModel, then collects each count's state into its
 * own text view. Every list button opens SubcategoriesActivity with a SHOW_TYPE and TYPE pair.
 * Every invite button opens InviteActivity with a screen name. The release callback exists only
 * when created through newInstance, and it runs only when the activity is finishing.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import analytics.FontUtils
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import intent.MainIntent
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view.SubcategoriesActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import utils.LatestInviteesType
import utils.ShowInvitees

/**
 * The income tab "my invitations" (N7): how many people the user invited, the lists of invitees
 * (opened in [SubcategoriesActivity]) and the two ways to invite (by refer id, by pre-registering
 * phone numbers) in [InviteActivity]. [release] lets go of the income tab strip when the screen
 * closes.
 */
class InviteesFragment : BaseFragment() {

    private val viewModel: MainViewModel by activityViewModels()
    /**
     * Only newInstance sets this. A copy the framework recreates through the no-argument
     * constructor keeps null and releases nothing.
     */
    private var release: (() -> Unit)? = null
    /**
     * Both count views are created in onCreateView, and the collectors in onViewReady write into
     * them.
     */
    private lateinit var totalView: TextView
    private lateinit var deletedView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (16 * resources.displayMetrics.density).toInt()
        totalView = TextView(context).apply { typeface = FontUtils.bold(context); textSize = 16f }
        deletedView = TextView(context).apply { typeface = FontUtils.regular(context); textSize = 13f }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(padding, padding, padding, padding)
            addView(totalView)
            addView(deletedView)
            // The first three lists use the ACCOUNT type; only the deleted-ids list below uses
            // DELETED.
            addView(listButton(R.string.user_invitees, ShowInvitees.SHOW_MY_INVITEES, LatestInviteesType.ACCOUNT))
            addView(listButton(R.string.registered_frinds, ShowInvitees.SHOW_REGISTERED_FRIENDS, LatestInviteesType.ACCOUNT))
            addView(listButton(R.string.invited_frinds, ShowInvitees.SHOW_PREREGISTERED_FRIENDS, LatestInviteesType.ACCOUNT))
            addView(listButton(R.string.invitees_of_deleted_ids, ShowInvitees.SHOW_DELETEDREFERID_INVITEES, LatestInviteesType.DELETED))
            addView(inviteButton(R.string.invite_with_id, InviteActivity.Screen.INVITE_WITH_ID))
            addView(inviteButton(R.string.invite_with_phone_num, InviteActivity.Screen.PRE_REGISTER))
        }
        return ScrollView(context).apply { addView(column) }
    }

    override fun onViewReady(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both sends run in one coroutine, so the deleted-invitees request is sent only after
            // the total request's send has returned.
            viewModel.eventChannel.send(MainIntent.GetTotalInvitees)
            viewModel.eventChannel.send(MainIntent.GetDeletedReferIdInvitees)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getTotalInviteesState().collectLatest {
                // A null total shows as the string "0". The deleted count below falls back to the
                // number 0 instead.
                totalView.text = getString(R.string.total_invitees_count, it ?: "0")
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getDeletedInviteesState().collectLatest {
                deletedView.text = getString(R.string.deleted_invitees_count, it ?: 0)
            }
        }
    }

    /**
     * title is a string resource id. show and type travel as the SHOW_TYPE and TYPE extras.
     */
    private fun listButton(title: Int, show: ShowInvitees, type: LatestInviteesType) =
        MaterialButton(requireContext(), null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
            text = getString(title)
            setOnClickListener {
                startActivity(
                    Intent(requireContext(), SubcategoriesActivity::class.java)
                        .putExtra("SHOW_TYPE", show)
                        .putExtra("TYPE", type)
                )
            }
        }

    private fun inviteButton(title: Int, screen: InviteActivity.Screen) = MaterialButton(requireContext()).apply {
        text = getString(title)
        setOnClickListener {
            // Sends the Screen's name as a string under "screenName", not the enum value itself.
            startActivity(Intent(requireContext(), InviteActivity::class.java).putExtra("screenName", screen.name))
        }
    }

    override fun onDestroy() {
        // isFinishing is false on a configuration change or a fragment swap inside a live
        // activity, so release runs only when the screen is really closing.
        if (activity?.isFinishing == true) release?.invoke()
        super.onDestroy()
    }

    companion object {
        fun newInstance(release: () -> Unit) = InviteesFragment().also { it.release = release }
    }
}
