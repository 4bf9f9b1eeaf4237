package ir.mimelin.android.ui.income.tabs.invitees.view

import android.content.Intent
import android.os.Bundle
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity

/**
 * Shares the user's visit card (N10): the invitation text with the user's name and invite link
 * (to the user's first refer id), through the share chooser; the screen closes once the chooser is open.
 */
class ShareVisitCardActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = (application as Base).dataManager.getUser()
        val card = listOfNotNull(
            user?.fullName?.takeIf { it.isNotBlank() },
            // As the invite screen builds it: the invite code is the link's prefix, the refer id ends it.
            getString(R.string.invite_desc) + "\n" + user?.inviteCode.orEmpty() + user?.ids?.firstOrNull().orEmpty(),
        ).joinToString("\n")
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, card)
        startActivity(Intent.createChooser(share, getString(R.string.share)))
        finish()
    }
}
