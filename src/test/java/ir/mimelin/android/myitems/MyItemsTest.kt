/*
 * Checks that the card-to-card "my items" tab and its "view all" list show only the signed-in
 * user's money transfers. The paid helper writes successful payments straight into the fake
 * payments backend. The test seeds one transfer and one top-up for the user, plus a transfer by
 * another phone. It then opens the hub through its app link and checks the rendered texts of both
 * screens.
 */
package ir.mimelin.android.myitems

import android.app.Activity
import android.content.Intent
import android.net.Uri
import backend.PaymentsApi
import ir.mimelin.android.AppTest
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.cards.CardToCardActivity
import org.junit.Assert.assertFalse
import org.junit.Test

/** "My items" of the card-to-card screen, the user's recent transfers. */
class MyItemsTest : AppTest() {
    private val payments get() = backend.module(PaymentsApi::class.java)

    private fun paid(owner: String, id: String, type: String, title: String, info: Transaction.Info? = null) {
        // The entry is keyed by "tk-" plus the id. priceRial 5,000,000 is ten times the 500,000
        // toman that the screen shows.
        payments.payments["tk-$id"] = PaymentsApi.Payment(
            owner, "tk-$id",
            Transaction(
                id = id, identifier = id.uppercase(), title = title, transactionType = type, priceRial = "5000000",
                priceToman = "500000", state = Transaction.State(PaymentsApi.SUCCESSFUL), info = info,
            ),
        )
    }

    @Test
    fun theMyItemsTabListsTheRecentTransfersOnly() {
        val user = signIn()
        paid(user.phone, "m1", "moneyTransfer", "انتقال به علی")
        paid(user.phone, "m2", "topUp", "شارژ مستقیم همراه اول", Transaction.Info(topUp = Transaction.TopUp(isDirect = true, simcardNumber = "09121110001", operator = "MCI")))
        paid("09350000000", "m3", "moneyTransfer", "انتقال دیگری")
        // The app's link opens the card-to-card hub on its "my items" tab.
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/card-to-card?page=1")))
        // Steps through each activity the link starts before the hub until the hub itself is on
        // top.
        while (screen !is CardToCardActivity) screen = next(screen)
        // Builds the row the screen should show: the title, then the amount_toman string filled
        // with the formatted 500,000.
        val transfer = "انتقال به علی " + app.getString(R.string.amount_toman, "500,000")
        waitUntil { screen.texts().contains(transfer) }
        // The top-up's SIM number and the other phone's title must both be absent, so only this
        // user's transfers appear.
        assertFalse(screen.texts().any { "09121110001" in it || "انتقال دیگری" in it })

        // "View all" lists the same kind: the user's transfers.
        screen.click(app.getString(R.string.my_items_view_all))
        val all = next(screen)
        waitUntil { all.texts().contains(transfer) }
        assertFalse(all.texts().any { "09121110001" in it || "انتقال دیگری" in it })
    }
}
