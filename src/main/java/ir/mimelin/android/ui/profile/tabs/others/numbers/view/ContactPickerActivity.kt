package ir.mimelin.android.ui.profile.tabs.others.numbers.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.ContactsContract
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity

/** A screen that can pick a phone number from the contacts app. */
abstract class ContactPickerActivity : BaseActivity() {

    /** Opens the contacts app; the number comes back to onActivityResult under [requestCode]. */
    @Suppress("DEPRECATION")
    fun pickContact(requestCode: Int) {
        try {
            startActivityForResult(Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), requestCode)
        } catch (e: ActivityNotFoundException) {
            showResMessage(R.string.cannot_open_contact)
        }
    }
}
