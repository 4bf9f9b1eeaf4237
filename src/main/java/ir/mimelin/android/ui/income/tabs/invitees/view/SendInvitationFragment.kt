/*
 * Lets the user choose an invitee id, edit an invitation text built from that invitee's name, and
 * send the text by share sheet, SMS, or through ContactActivity. onCreateView builds the layout
 * and app bar that onViewCreated then wires up, so it must run first. onViewCreated reads the
 * sendSmsChecked flag from the host activity's intent, attaches the presenter and asks it to load
 * invitees. The presenter answers through showInvitees, which fills the id dropdown and preselects
 * the first id. In non-SMS mode the accept button goes through the READ_CONTACTS permission,
 * request code 200, before ContactActivity opens and the host activity finishes.
 */
package ir.mimelin.android.ui.income.tabs.invitees.view

import analytics.ShopAnalytics
import analytics.log
import analytics.setGone
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.appbar.TransactionListView
import appbar.createAppBar
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.widget.DialogFragmentInvitation
import ir.mimelin.android.widget.FragmentSendInvitation
import javax.inject.Inject
import api.user.InviteeResponse
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import presenter.Presenter

@AndroidEntryPoint(BaseFragment::class)
class SendInvitationFragment : Hilt_SendInvitationFragment(), InviteesView {

    @Inject
    lateinit var mPresenter: Presenter<InviteesView>
    private lateinit var layout: FragmentSendInvitation
    private lateinit var dialog: AlertDialog
    lateinit var dialogLayout: DialogFragmentInvitation
    /**
     * Chooses the text template and app bar title, and decides whether accept shares the text
     * directly or goes through the contacts flow.
     */
    private var sendSmsChecked = false

    lateinit var appBarUi: TransactionListView

    /**
     * selectedId and currentId both hold the chosen id and start empty. Only currentId is
     * forwarded to ContactActivity under "ID".
     */
    private var selectedId: String = ""
    private var inviteeName: String = ""
    private var invitees: ArrayList<InviteeResponse.Invitee> = arrayListOf()
    private var currentId = ""
    /**
     * Uses layout and appBarUi, which are only assigned in onCreateView.
     */
    override fun onViewCreated(view: View) {

        //setting up invite dialog layout
        dialogLayout = DialogFragmentInvitation(requireContext())
        dialog = AlertDialog.Builder(requireContext())
            .setView(dialogLayout)
            .create()
        // defaults to true when the extra is missing or not a boolean
        sendSmsChecked =
            requireActivity().intent?.getStringExtra("sendSmsChecked")?.toBooleanStrictOrNull()
                ?: true

        // inviteeName is still empty here, so the template is formatted with an empty name until
        // setSelectedId runs.
        layout.edtInvitation.setText(
            getString(
                if (sendSmsChecked) R.string.invitation_text_def else R.string.invitation_text_def_2,
                inviteeName
            )
        )

        // The presenter is attached before loadInvitees so that it has a view to deliver
        // showInvitees to.
        mPresenter.onAttach(this)
        bindPresenter(mPresenter)
        showLoading()
        mPresenter.loadInvitees()

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // when invitee id is selected
        layout.edtChooseId.setOnItemClickListener { parent, _, position, _ ->
            currentId = parent.getItemAtPosition(position).toString()
            layout.setAcceptEnabled(currentId.isNotEmpty()) // accept button will only be enabled when an id is selected
            setSelectedId(currentId)
        }

        // accept button click listener
        layout.btnAccept.setOnClickListener {
            // Analytics is recorded before branching, so each tap is tracked even if the later
            // share or permission step does nothing.
            if (sendSmsChecked) {
                ShopAnalytics.trackPrivateInvite()
            } else {
                ShopAnalytics.trackPreregistrationInvite()
            }
            hideKeyboard()
            if (sendSmsChecked) {
                shareInvitationText()
            } else {
                requestContactsPermission()
            }
        }

        dialogLayout.sendInvitationLayout.setOnClickListener {
            if (sendSmsChecked) {
                sendSmsInvitation()
                dialog.dismiss()
            } else {
                shareInvitationText()
            }
        }
        dialogLayout.inviteFriendsLayout.setOnClickListener {
            dialog.dismiss()
            requestContactsPermission()
        }

        if (sendSmsChecked) {
            setAppBarTitle(R.string.invite_contact)
            // In SMS mode the checkbox is hidden, but openContactActivity still reads its checked
            // state.
            layout.cbSendSms.setGone()
        } else {
            setAppBarTitle(R.string.invite)
        }
    }

    /**
     * If the permission is already held, contacts open at once. Otherwise the request result
     * arrives in onRequestPermissionsResult under code 200.
     */
    private fun requestContactsPermission() {
        if (hasPermission(android.Manifest.permission.READ_CONTACTS)) {
            openContactActivity()
        } else {
            this.requestPermissionsSafely(arrayOf(android.Manifest.permission.READ_CONTACTS), 200)
        }
    }

    private fun setAppBarTitle(resId: Int) {
        appBarUi.setTitle(getString(resId))
    }

    /**
     * Every invitee is scanned and the last one whose id matches wins. If none matches,
     * inviteeName keeps its previous value. The text field is then rewritten, which discards any
     * edits the user made.
     */
    private fun setSelectedId(id: String) {
        selectedId = id
        if (invitees.isNotEmpty()) {
            invitees.forEach {
                if (selectedId == it.id) {
                    inviteeName = it.name.toString()
                }
            }
        }
        layout.edtInvitation.setText(
            getString(
                if (sendSmsChecked) R.string.invitation_text_def else R.string.invitation_text_def_2,
                inviteeName
            )
        )
    }

    /**
     * Sends the chosen id, the checkbox state and the current text. Finishing the host activity
     * means going back does not return here.
     */
    private fun openContactActivity() {
        val intent = Intent(activity, ContactActivity::class.java)
        intent.putExtra("ID", currentId)
        intent.putExtra("SMS_CHECKED", layout.cbSendSms.isChecked)
        intent.putExtra("SMS_BODY", layout.edtInvitation.text.toString())
        startActivity(
            intent
        )
        requireActivity().finish()
    }

    //when invitee ids are fetched this function is invoked
    override fun showInvitees(ids: ArrayList<InviteeResponse.Invitee>) {
        // The full list is kept for name lookups, but invitees with a null id get no dropdown
        // entry. For example, three invitees with one null id produce two entries.
        invitees = ids
        val strings: ArrayList<String> = arrayListOf()
        ids.forEach {
            it.id?.let { it1 -> strings.add(it1) }
        }
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
            requireContext(),
            android.R.layout.simple_list_item_1, strings
        )
        layout.edtChooseId.setAdapter(adapter)

        //show all invitee ids as soon as we click in the edittext
        layout.edtChooseId.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) layout.edtChooseId.showDropDown() else layout.edtChooseId.dismissDropDown()
            }
        layout.edtChooseId.setOnClickListener {
            layout.edtChooseId.showDropDown()
        }

        // since accept button wont be enabled until and id is selected, enabling them at start could help
        if (ids.isNotEmpty()) {
            ids.first().id?.let {
                currentId = it
                layout.edtChooseId.hint = it
                setSelectedId(it)
            }
            layout.setAcceptEnabled(true)
        }
    }

    private fun shareInvitationText() {
        val sendIntent: Intent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        // This expression is evaluated and its result discarded.
        layout.edtInvitation.text
        sendIntent.type = "text/plain"
        sendIntent.putExtra(Intent.EXTRA_TEXT, layout.edtInvitation.text.toString())
        // The chooser lets the user pick any app that accepts plain text. Its title is the literal
        // string given here.
        startActivity(Intent.createChooser(sendIntent, "ارسال دعوتنامه"))
    }

    private fun sendSmsInvitation() {
        val smsIntent = Intent(Intent.ACTION_VIEW)
        // "sms:" carries no recipient, so the messaging app asks for one. The body travels in the
        // "sms_body" extra.
        smsIntent.data = Uri.parse("sms:")
        smsIntent.putExtra("sms_body", layout.edtInvitation.text.toString())
        startActivity(smsIntent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        layout = FragmentSendInvitation(requireContext())
        // The back action casts the host activity to InviteActivity, so the fragment assumes that
        // host.
        appBarUi = requireContext().createAppBar(R.string.invite_contact_title, onBackClicked = {
            (requireActivity() as InviteActivity).finish()
        })
        // When there is no container, only the invitation layout is returned, without the app bar.
        return container?.context?.let {
            it.verticalLayout {

                addView(appBarUi.root, ViewGroup.LayoutParams(matchParent, wrapContent))
                addView(
                    layout,
                    ViewGroup.LayoutParams(matchParent, wrapContent)
                )
            }
        } ?: layout
    }

    override fun onDetach() {
        super.onDetach()
        mPresenter.onDetach()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 200 is handled, and only the first grant result is checked. A denial
        // does nothing further.
        if (requestCode == 200) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContactActivity()
                log("contactActivity id: $currentId")
            }
        }
    }

    companion object
}
