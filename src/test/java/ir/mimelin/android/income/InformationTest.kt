/*
 * Drives the saved-information screen against the fake backend. It seeds one number, one car and
 * one bill for a signed-in user, opens the screen by its link, then copies, shares, edits and
 * deletes through the rows. The test relies on the rows appearing in the order number, car, bill.
 * The deletion is checked both in the backend's stored data and on the screen.
 */
package ir.mimelin.android.income

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.model.booking.InformationListResponse
import backend.PaymentsApi
import ir.mimelin.android.AppTest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.data.model.api.information.InformationData
import ir.mimelin.android.ui.evrato.bill.add_bill.view.AddBillActivity
import ir.mimelin.android.ui.information.InformationActivity
import ir.mimelin.android.widget.InformationImp
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The saved information, viewed, copied, shared, edited and deleted. */
class InformationTest : AppTest() {
    /**
     * A getter, so each use asks backend.module for the module again.
     */
    private val payments get() = backend.module(PaymentsApi::class.java)

    @Test
    fun savedInformationIsShownCopiedSharedEditedAndDeleted() {
        val user = signIn("09124440001")
        // The data is keyed by the user's phone. Each item carries an id (n1, c1, b1), which the
        // edit intent and the deletion later refer to.
        payments.information[user.phone] = InformationData(
            numbers = listOf(InformationListResponse.NumberItem(InformationListResponse.Number("09121234000", "MCI", "مامان"), "n1", "number")),
            cars = listOf(CarItem(InformationListResponse.Car(vinNumber = "IRPC123", type = "vehicle"), "c1", "car", "پژو")),
            bills = listOf(InformationListResponse.BillItem(InformationListResponse.Bill(type = "water", title = "آب خانه", billId = "123456701218"), "b1", "bill", "آب خانه")),
        )
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/information")))
        // Steps through each started screen with next until the information screen is reached.
        while (screen !is InformationActivity) screen = next(screen)
        // The list arrives asynchronously, so the test waits for the seeded number before reading
        // anything.
        waitUntil { screen.texts().contains("09121234000") }
        // The bills heading is formatted with its title and a count of 1, matching the single
        // seeded bill.
        assertTrue(screen.texts().contains(app.getString(R.string.my_info_section, app.getString(R.string.my_info_bills), 1)))
        val rows = views(screen.window.decorView).filterIsInstance<InformationImp>()
        assertEquals(3, rows.size)

        // Copy the number, share the car's VIN.
        find(rows[0], app.getString(R.string.action_copy)).performClick()
        // A non-null primaryClip shows that the copy reached the system clipboard, with the number
        // as its first item.
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("09121234000", clip.getItemAt(0).text.toString())
        find(rows[1], app.getString(R.string.action_share)).performClick()
        // Sharing starts a chooser, so the VIN sits in the wrapped EXTRA_INTENT, not on the
        // chooser itself.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals("IRPC123", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))

        // A bill opens its edit form.
        tap(find(rows[2], "آب خانه"))
        val edit = shadowOf(screen).nextStartedActivity
        assertEquals(AddBillActivity::class.java.name, edit.component!!.className)
        // The edit form gets the mode, the seeded item id and the bill id as string extras.
        assertEquals(listOf("edit", "b1", "123456701218"), listOf(edit.getStringExtra("status"), edit.getStringExtra("id"), edit.getStringExtra("billId")))

        // Once the copy's message has gone: a message waiting behind another is held only weakly (Material's
        // SnackbarManager), so a garbage collection meanwhile would drop the delete's message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // Any other item is deleted after asking.
        tap(find(rows[0], "09121234000"))
        // A non-bill row opens a confirm dialog, and its delete button is found by its text in the
        // latest dialog.
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.delete)).performClick()
        waitUntil {
            // Passes only when the backend has dropped the number, the row is gone and the success
            // message shows.
            payments.information.getValue(user.phone).numbers!!.isEmpty() && !screen.texts().contains("09121234000") &&
                screen.texts().contains("حذف با موفقیت انجام شد.")
        }
        // The car is still there, so only the tapped item was deleted.
        assertEquals(1, payments.information.getValue(user.phone).cars!!.size)
    }

    private fun tap(view: View) {
        // Row clicks live on a container, so this climbs from the text view to the first ancestor
        // with a click listener. first throws if none has one.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle()
    }
}
