/*
 * Builds its whole layout in code: a scrolling right-to-left column with a row container and an
 * add button. onViewReady sends GetReferIds through the activity's shared MainViewModel and
 * collects the refer-id state, rebuilding every row on each emission. onResume asks the view model
 * to update the ids whenever the fragment comes back. Each row's copy, open and delete actions act
 * only on that row's refer id. Nothing here removes a row directly; the list changes only when new
 * state arrives.
 */
package ir.mimelin.android.ui.income.tabs.ids.view

import analytics.FontUtils
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import api.user.InviteeResponse
import com.google.android.material.button.MaterialButton
import intent.MainIntent
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.main.viewmodel.MainViewModel
import ir.mimelin.android.ui.profile.tabs.user_ids.add.view.AddUserIdActivity
import ir.mimelin.android.ui.profile.tabs.user_ids.subcategories.view.SubcategoriesActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import utils.LatestInviteesType
import utils.ShowInvitees

/**
 * The income tab "my identifiers" (N7–N9): the user's refer ids with their invitee counts; each
 * can be copied, opened (its invitees) or deleted, and a new one added in [AddUserIdActivity].
 */
class MyIdsFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this tab shares one MainViewModel, its event channel and its
     * states with the other tabs of that activity.
     */
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; onResume checks it so no update is requested before the view
     * exists.
     */
    private lateinit var list: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16 dp converted to pixels and truncated, e.g. density 2.0 gives 32 px and density 1.5
        // gives 24 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Forces right-to-left order whatever the device locale, so the buttons of each row
            // sit on the left.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(padding, padding, padding, padding)
            addView(list)
            addView(MaterialButton(context).apply {
                text = getString(R.string.add_user_id)
                setOnClickListener { startActivity(Intent(context, AddUserIdActivity::class.java)) }
            })
        }
        return ScrollView(context).apply { addView(column) }
    }

    override fun onViewReady(view: View) {
        // The request is sent in its own coroutine, so a suspending send cannot hold up the
        // collector launched next.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.eventChannel.send(MainIntent.GetReferIds) }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished rebuild when newer state arrives. A null state or
            // null items clears the list to empty.
            viewModel.getReferIdsState().collectLatest { ids ->
                list.removeAllViews()
                ids?.data?.items.orEmpty().forEach { list.addView(row(it)) }
            }
        }
    }

    /** Adding an id on the other screen shows up here on return. */
    override fun onResume() {
        super.onResume()
        if (::list.isInitialized) viewModel.updateReferIds()
    }

    /**
     * The text takes width 0 with weight 1, so it fills whatever space the two buttons leave. A
     * null referId becomes "", and that empty id is what copy and delete then use.
     */
    private fun row(invitee: InviteeResponse.Invitee): View {
        val context = requireContext()
        val id = invitee.referId.orEmpty()
        return LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(TextView(context).apply {
                typeface = FontUtils.medium(context)
                text = getString(R.string.refer_id_with_count, id, invitee.count)
                setOnClickListener { openInvitees(invitee) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(MaterialButton(context, null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
                text = getString(R.string.copy)
                setOnClickListener { copy(id) }
            })
            addView(MaterialButton(context, null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
                text = getString(R.string.delete)
                // Deletes with no confirmation; the row goes away only when the refer-id state
                // emits again.
                setOnClickListener { viewModel.deleteReferId(id) }
            })
        }
    }

    private fun openInvitees(invitee: InviteeResponse.Invitee) {
        // The tapped invitee is set on REFER_ID before it goes in the TYPE extra, paired with
        // SHOW_MY_INVITEES as SHOW_TYPE.
        val type = LatestInviteesType.REFER_ID.also { it.myReferId = invitee }
        startActivity(
            Intent(requireContext(), SubcategoriesActivity::class.java)
                .putExtra("SHOW_TYPE", ShowInvitees.SHOW_MY_INVITEES)
                .putExtra("TYPE", type)
        )
    }

    private fun copy(id: String) {
        // Puts the id on the clipboard under the label "referId", then shows a short toast.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("referId", id))
        Toast.makeText(requireContext(), R.string.copied, Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun newInstance() = MyIdsFragment()
    }
}
