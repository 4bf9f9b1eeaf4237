package ir.mimelin.android.cards

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.Spinner
import android.widget.TextView
import backend.CardsApi
import backend.PaymentsApi
import backend.TransactionsApi
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.data.database.repository.debitcard.DebitCard
import ir.mimelin.android.data.model.api.transaction.Transaction
import ir.mimelin.android.ui.evrato.cards.CardToCardActivity
import ir.mimelin.android.ui.evrato.cards.cards.add.view.AddCardActivity
import ir.mimelin.android.ui.evrato.cards.myCards.add.view.AddShebaActivity
import ir.mimelin.android.ui.evrato.moneytransfer.view.MoneyTransferActivity
import ir.mimelin.android.ui.transactions.transactionResult.TransactionResultActivity
import ir.mimelin.android.ui.widgets.StackWidgetDestCardProvider
import ir.mimelin.android.ui.widgets.StackWidgetDestCardService
import ir.mimelin.android.ui.widgets.StackWidgetOriginCardProvider
import ir.mimelin.android.ui.widgets.StackWidgetOriginCardService
import ir.mimelin.android.widget.CustomEditText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The cards hub, bank cards, Sheba accounts, card-to-card, and the home-screen card widgets. */
class CardsTest : AppTest() {
    private val cards get() = backend.module(CardsApi::class.java)
    private val shebas get() = backend.module(TransactionsApi::class.java).shebas
    private val dm get() = (app as Base).dataManager

    /** The hub as its link opens it (the app's start, then the deep link's screen). */
    private fun hub(): CardToCardActivity {
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/card-to-card")))
        while (screen !is CardToCardActivity) screen = next(screen)
        return screen
    }

    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Every view under [root], shown or not (the FAB menu starts hidden). */
    private fun all(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /** The hub's FAB menu entry labelled [label]: opens its form (200 ms later). */
    private fun CardToCardActivity.fabMenu(label: Int): Activity {
        val row = all(window.decorView).filterIsInstance<TextView>().first { it.text == getString(label) }.parent as ViewGroup
        all(row).filterIsInstance<FloatingActionButton>().single().performClick()
        later(300)
        return next(this)
    }

    /** Taps the button that reads [text] (a title may read the same). */
    private fun Activity.press(text: Int) {
        views(window.decorView).filterIsInstance<Button>().first { it.text == getString(text) }.performClick()
        idle()
    }

    /** The transfer's result sheet opens with the switch's [message]; it is closed again. */
    private fun awaitResultSheet(message: String) {
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it is BottomSheetDialog && texts(it.window!!.decorView).contains(message) } }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
    }

    private fun Activity.field(id: Int): EditText = findViewById<CustomEditText>(id).editText

    /** Brings the result of [form] (started for a result by [host]) back to [host]. */
    private fun deliver(host: Activity, form: Activity) {
        val started = shadowOf(host).nextStartedActivityForResult
        shadowOf(host).receiveResult(started.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        idle()
    }

    private fun addCardForm(form: AddCardActivity, number: String, owner: String?, month: String, year: String, iban: String = "") {
        type(form.field(CARD_NUMBER), number)
        owner?.let { type(form.field(OWNER), it) }
        type(form.field(EXP_MONTH), month)
        type(form.field(EXP_YEAR), year)
        type(form.field(IBAN), iban)
    }

    @Test
    fun hubShowsTheBanksAndAddsAnOwnCard() {
        signIn()
        cards.unavailableBanks += "melli"
        val hub = hub()
        waitUntil { hub.texts().contains("ملت") }
        // A bank whose cards can't start a transfer now is dimmed.
        assertEquals(0.4f, find(hub.window.decorView, "ملی").alpha)
        assertEquals(1f, find(hub.window.decorView, "ملت").alpha)
        cards.unavailableBanks -= "melli"

        val form = hub.fabMenu(R.string.str_7f13003a) as AddCardActivity
        addCardForm(form, "6037991234567893", "علی رضایی", "12", "05", "780170000000100200300401")
        assertEquals("ملی", form.findViewById<TextView>(R.id.id_7f0a0588).text.toString())
        val submit = form.findViewById<Button>(SUBMIT)
        assertTrue(submit.isEnabled)
        submit.performClick()
        later(1600)
        assertTrue(form.isFinishing)
        val kept = dm.getDebitCards(true).single()
        assertEquals(listOf("6037991234567893", "علی رضایی", "melli", "12", "05", "780170000000100200300401"),
            listOf(kept.cardNumber, kept.ownerName, kept.bankName, kept.expMonth, kept.expYear, kept.iban))
        deliver(hub, form)
        hub.getTabUi().setCurrentPage(2)
        idle()
        assertTrue(hub.texts().toString(), hub.texts().any { "6037991234567893" in it })
    }

    @Test
    fun cardFormChecksItsFields() {
        signIn()
        val form = launch(AddCardActivity::class.java, Intent().putExtra("owns_the_card", true))
        val submit = form.findViewById<Button>(SUBMIT)
        val error = { form.findViewById<CustomEditText>(CARD_NUMBER).error?.toString() }
        addCardForm(form, "603799123", "علی رضایی", "12", "05")
        submit.performClick()
        assertEquals(app.getString(R.string.invalid_card), error())
        addCardForm(form, "1234561234567890", "علی رضایی", "12", "05")
        submit.performClick()
        assertEquals(app.getString(R.string.invalid_bank_card), error())
        // An IBAN whose check digits fail keeps the button off.
        addCardForm(form, "6037991234567893", "علی رضایی", "12", "05", "770170000000100200300401")
        assertFalse(submit.isEnabled)
        // Without a holder's name an own card can't be kept.
        type(form.field(IBAN), "")
        type(form.field(OWNER), "")
        assertFalse(submit.isEnabled)
        assertTrue(dm.getDebitCards(true).isEmpty())

        // Another person's card (the destination widget's form) has no holder or expiry to give.
        val other = launch(AddCardActivity::class.java, Intent().putExtra("owns_the_card", false))
        assertEquals(View.GONE, other.findViewById<View>(R.id.id_7f0a032e).visibility)
        type(other.field(CARD_NUMBER), "6104339876543210")
        other.findViewById<Button>(SUBMIT).performClick()
        later(1600)
        assertEquals("mellat", dm.getDebitCards(false).single().bankName)
    }

    @Test
    fun editAndDeleteAKeptCard() {
        signIn()
        val card = DebitCard(cardNumber = "6273531111222239", ownerName = "حسن", bankName = "tejarat", expMonth = "03", expYear = "04", ownsTheCard = true)
        dm.addDebitCard(card)
        // The hub on its cards page, as a link with page=2 opens it.
        val controller = Robolectric.buildActivity(CardToCardActivity::class.java, Intent(app, CardToCardActivity::class.java).putExtra("page", "2")).setup()
        val hub = controller.get()
        waitUntil { hub.texts().any { "6273531111222239" in it } }
        hub.click(hub.texts().first { "6273531111222239" in it })
        val edit = next(hub) as AddCardActivity
        assertEquals("حسن", edit.field(OWNER).text.toString())
        type(edit.field(OWNER), "حسن مرادی")
        edit.findViewById<Button>(SUBMIT).performClick()
        later(1600)
        assertEquals(listOf(card.id to "حسن مرادی"), dm.getDebitCards(true).map { it.id to it.ownerName })

        hub.click(hub.texts().first { "6273531111222239" in it })
        val delete = next(hub) as AddCardActivity
        all(delete.window.decorView).filterIsInstance<Button>().first { it.text.isEmpty() && it.isShown }.performClick()
        idle()
        find(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.delete)).performClick()
        later(1600)
        assertTrue(delete.isFinishing)
        assertTrue(dm.getDebitCards(true).isEmpty())
        // Back on the hub, the list no longer has it.
        controller.pause().resume()
        idle()
        assertFalse(hub.texts().any { "6273531111222239" in it })
        controller.pause().stop().destroy()
    }

    @Test
    fun addAndEditAShebaAccount() {
        val user = signIn("09351234000")
        val hub = hub()
        // The Sheba list is open (and loaded) before the account is added: the form's result refreshes it.
        val loads = backend.calls.count { "user/info" in it }
        hub.getTabUi().setCurrentPage(2)
        waitUntil { backend.calls.count { "user/info" in it } > loads }
        val form = hub.fabMenu(R.string.str_7f130053) as AddShebaActivity
        val inputs = views(form.window.decorView).filterIsInstance<EditText>()
        type(inputs[0], "مریم")
        type(inputs[1], "کاظمی")
        // Check digits that don't hold are refused before anything is sent.
        type(inputs[2], "460120000000100200300401")
        form.press(R.string.add_sheba)
        assertTrue(shebas[user.phone].isNullOrEmpty())
        type(inputs[2], "450120000000100200300401")
        assertTrue(form.texts().contains("ملت"))
        form.press(R.string.add_sheba)
        waitUntil { form.isFinishing }
        assertEquals("IR450120000000100200300401", shebas.getValue(user.phone).single().iban)
        deliver(hub, form)
        waitUntil { hub.texts().any { "IR450120000000100200300401" in it } }
        // The user info the app keeps has it too (the withdrawal lists these).
        assertEquals("کاظمی", dm.getUser()!!.shebas!!.single().lastName)

        hub.click(hub.texts().first { "IR450120000000100200300401" in it })
        val edit = next(hub) as AddShebaActivity
        val fields = views(edit.window.decorView).filterIsInstance<EditText>()
        assertFalse(fields[2].isEnabled)
        type(fields[1], "کاظمی‌پور")
        edit.press(R.string.save)
        waitUntil { edit.isFinishing }
        assertEquals("کاظمی‌پور", shebas.getValue(user.phone).single().lastName)
    }

    /** Hub → source bank page → transfer: [amount] rial from the kept own card to [destination]. */
    private fun startTransfer(hub: CardToCardActivity, amount: String, destination: String): MoneyTransferActivity {
        hub.click(app.getString(R.string.money_transferring))
        val transfer = next(hub) as MoneyTransferActivity
        waitUntil { views(transfer.window.decorView).any { it is Spinner && it.count > 0 } }
        val inputs = views(transfer.window.decorView).filterIsInstance<EditText>()
        type(inputs[0], amount)
        type(inputs[1], destination)
        type(inputs[2], "قرض")
        transfer.click(app.getString(R.string.continue_text))
        waitUntil { transfer.findViewById<View>(CVV2) != null }
        return transfer
    }

    /** On the finalize page: asks for the dynamic password, then fills the card data and taps submit. */
    private fun MoneyTransferActivity.sendCardData(cvv2: String, password: (String) -> String): CardsApi.Transfer {
        click(app.getString(R.string.resend_msg_of_pin))
        val transfer = cards.transfers.values.last()
        waitUntil { transfer.password != null }
        type(field(CVV2), cvv2)
        type(field(PASSWORD), password(transfer.password!!))
        val submit = findViewById<Button>(R.id.id_7f0a0141)
        assertTrue(submit.isEnabled)
        submit.performClick()
        idle()
        return transfer
    }

    private fun keepOwnCard() =
        dm.addDebitCard(DebitCard(cardNumber = "6037991234567893", ownerName = "علی رضایی", bankName = "melli", expMonth = "12", expYear = "05", ownsTheCard = true))

    @Test
    fun cardToCardTransfer() {
        val user = signIn()
        keepOwnCard()
        val hub = hub()
        val balances = { listOf("6037991234567893", "6104339876543210").map { cards.cards.getValue(it).balanceRial } }
        val before = balances()
        val screen = startTransfer(hub, "2000000", "6104339876543210")
        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("6037 99** **** 7893", "6104 3398 7654 3210", "2,000,000 ریال")))
        val transfer = screen.sendCardData("123") { it }
        // The first tap names the destination's holder; the second moves the money.
        waitUntil { screen.texts().contains("مریم کاظمی") }
        assertEquals(PaymentsApi.WAITING, transfer.payment.transaction.state!!.key)
        screen.findViewById<Button>(R.id.id_7f0a0141).performClick()
        waitUntil { screen.isFinishing }
        assertEquals(PaymentsApi.SUCCESSFUL, transfer.payment.transaction.state!!.key)
        assertEquals(listOf(before[0] - 2_000_000, before[1] + 2_000_000), balances())
        assertEquals(user.phone, transfer.payment.owner)
        assertEquals("6104339876543210", dm.getSavedDestinationCards().last().destinationCardNumber)

        val result = shadowOf(screen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        deliver(hub, screen)
        assertEquals(1, hub.getTabUi().getPager().currentItem)
        // That page, the recent transfers, lists the new one.
        val row = "انتقال کارت به کارت ${app.getString(R.string.amount_toman, "200,000")}"
        waitUntil { hub.texts().contains(row) }
        val shown = shadowOf(hub).nextStartedActivity
        assertEquals(TransactionResultActivity::class.java.name, shown.component!!.className)
        assertEquals((result.getSerializableExtra("EXTRA_TRANSACTION") as Transaction).identifier, transfer.payment.transaction.identifier)
    }

    @Test
    fun transferFailuresShowTheSwitchsMessage() {
        signIn()
        keepOwnCard()
        val hub = hub()
        // A wrong dynamic password: the message, the card data cleared for another try.
        var screen = startTransfer(hub, "2000000", "6104339876543210")
        screen.sendCardData("123") { "000000".takeIf { p -> p != it } ?: "111111" }
        awaitResultSheet("رمز پویا نادرست است")
        assertEquals("", screen.field(CVV2).text.toString())
        later(2000)
        assertFalse(screen.isFinishing)

        // More than the card holds: the switch refuses at the confirmation; the data stays for another try.
        val source = cards.cards.getValue("6037991234567893")
        val balance = source.balanceRial
        screen = startTransfer(hub, "60000000", "6104339876543210")
        screen.sendCardData("123") { it }
        waitUntil { screen.texts().contains("مریم کاظمی") }
        screen.findViewById<Button>(R.id.id_7f0a0141).performClick()
        awaitResultSheet("موجودی کارت کافی نیست")
        assertEquals(balance, source.balanceRial)
        assertEquals("123", screen.field(CVV2).text.toString())
        assertEquals(PaymentsApi.WAITING, cards.transfers.values.last().payment.transaction.state!!.key)

        // A destination the switch doesn't know: the transfer fails and the screen closes.
        screen = startTransfer(hub, "2000000", "6219865555444439")
        val transfer = screen.sendCardData("123") { it }
        awaitResultSheet("کارت مقصد نامعتبر است")
        later(2000)
        assertTrue(screen.isFinishing)
        assertEquals(PaymentsApi.UNSUCCESSFUL, transfer.payment.transaction.state!!.key)
        assertNull(shadowOf(screen).resultIntent)
    }

    /** The row [position] of a widget's stack as its host shows it, and the card id its tap carries. */
    private fun widgetRow(service: Class<out RemoteViewsService>, position: Int): Pair<View, String?> {
        val factory = Robolectric.setupService(service).onGetViewFactory(Intent())
        factory.onCreate()
        val views = factory.getViewAt(position)!!
        // Rows of a collection take their fill-in intents (a hidden flag the host sets).
        RemoteViews::class.java.getMethod("addFlags", Int::class.java).invoke(views, 2)
        val row = views.apply(app, null)
        val response = row.findViewById<View>(R.id.card).getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"))
        val fillIn = response.javaClass.getDeclaredField("mFillIntent").apply { isAccessible = true }.get(response) as Intent
        return row to fillIn.getStringExtra(StackWidgetOriginCardProvider.EXTRA_ITEM)
    }

    @Test
    fun widgetsShowTheKeptCardsAndOpenTheHub() {
        signIn()
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        // With no card the widget offers to add one.
        val empty = manager.createWidget(StackWidgetOriginCardProvider::class.java, R.layout.layout_stack_widget)
        manager.getViewFor(empty).findViewById<View>(R.id.widget_empty).performClick()
        idle()
        val add = shadowOf(app).nextStartedActivity
        assertEquals(AddCardActivity::class.java.name, add.component!!.className)
        assertTrue(add.getBooleanExtra("owns_the_card", false))

        val own = keepOwnCard()
        val other = dm.addDebitCard(DebitCard(cardNumber = "6104339876543210", bankName = "mellat"))
        val (row, id) = widgetRow(StackWidgetOriginCardService::class.java, 0)
        assertTrue(texts(row).contains(app.getString(R.string.your_origin_card)))
        assertEquals("$own", id)
        // The host sends the row's tap to the provider with the card's id.
        StackWidgetOriginCardProvider().onReceive(app, Intent(StackWidgetOriginCardProvider.ITEM_CLICK_ACTION).putExtra(StackWidgetOriginCardProvider.EXTRA_ITEM, id))
        val origin = shadowOf(app).nextStartedActivity
        assertEquals(listOf("widget_click", "$own", 0), listOf(origin.action, origin.getStringExtra("extra_id"), origin.getIntExtra("extra_position", -1)))
        assertEquals(0, (launch(CardToCardActivity::class.java, origin) as CardToCardActivity).getTabUi().getPager().currentItem)

        // A destination card: the hub opens on the cards page with that card marked.
        val (_, destId) = widgetRow(StackWidgetDestCardService::class.java, 0)
        assertEquals("$other", destId)
        StackWidgetDestCardProvider().onReceive(app, Intent(StackWidgetOriginCardProvider.ITEM_CLICK_ACTION).putExtra(StackWidgetOriginCardProvider.EXTRA_ITEM, destId))
        val hub = launch(CardToCardActivity::class.java, shadowOf(app).nextStartedActivity) as CardToCardActivity
        waitUntil { hub.texts().any { "6104339876543210" in it } }
        assertEquals(2, hub.getTabUi().getPager().currentItem)
        val marked = views(hub.window.decorView).filterIsInstance<TextView>().filter { it.background is ColorDrawable }
        assertEquals(listOf(true), marked.map { "6104339876543210" in it.text })
    }

    /** The pinned ids of the card form and the finalize form. */
    companion object {
        val CARD_NUMBER = R.id.id_7f0a024b
        val OWNER = R.id.id_7f0a0259
        val EXP_MONTH = R.id.id_7f0a0251
        val EXP_YEAR = R.id.id_7f0a0250
        val IBAN = R.id.id_7f0a0236
        val SUBMIT = R.id.id_7f0a013e
        val CVV2 = R.id.id_7f0a022c
        val PASSWORD = R.id.id_7f0a0231
    }
}
