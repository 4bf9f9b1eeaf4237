package ir.mimelin.android.income

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import backend.IncomeApi
import backend.UserRecord
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Inviting with a refer id, and pre-registering friends from the phone book. */
class InviteTest : AppTest() {
    /** The phone book: Robolectric has no contacts provider, so this one answers its phone rows. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, columns: Array<String>?, where: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns!!.map { row[it] }) } }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, where: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, where: String?, args: Array<String>?) = 0

        companion object {
            val rows = listOf("Sara Ahmadi" to "0912 555 0101", "Omid Karimi" to "+98 912 555 0102", "Neda Rahimi" to "09125550003")
                .mapIndexed { i, (name, number) -> mapOf("lookup" to "k$i", "display_name" to name, ContactsContract.CommonDataKinds.Phone.NUMBER to number) }
        }
    }

    private val income get() = backend.module(IncomeApi::class.java)

    /** The screen's Compose nodes, laid out first (Robolectric draws no frames, where Compose lays out changes). */
    private fun Activity.nodes(): List<SemanticsNode> = views(window.decorView).filterIsInstance<RootForTest>()
        .flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun SemanticsNode.text() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text }

    private fun Activity.composeTexts() = nodes().map { it.text() }

    /** Runs frames (Compose draws on them) until [done] holds. */
    private fun frames(done: () -> Boolean) = frames(null, done)

    private fun frames(screen: Activity?, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out waiting: ${screen?.composeTexts()} ${screen?.let { views(it.window.decorView).map { v -> v.javaClass.simpleName } }}")
    }

    /** Taps the nodes that show [texts] (alone, or as one of the texts merged into a row), with no frame between the taps. */
    private fun Activity.tap(vararg texts: String) {
        val nodes = nodes()
        texts.map { text -> nodes.first { text in it.text().split(", ") && SemanticsActions.OnClick in it.config } }
            .forEach { it.config[SemanticsActions.OnClick].action!!.invoke() }
        frames { true }
    }

    /** Stores the user as the main screen does: the server's answer (refer ids, invite code). */
    private fun storeUser() = (app as Base).dataManager.run { saveUser(runBlocking { fetchUserInfo() }.data?.user) }

    @Test
    fun inviteWithMyReferIdBySms() {
        val user = signIn("09125550001")
        income.account(user).referIds += "friends_1"
        storeUser()
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/invite/public")))
        while (screen !is InviteActivity) screen = next(screen)
        frames(screen) { screen.composeTexts().contains("friends_1") }
        val sms = app.getString(R.string.send_as_sms)
        screen.nodes().filter { it.text() == sms }[1].config[SemanticsActions.OnClick].action!!.invoke()
        frames { true }
        // The invitation, then the link that signs a friend up under the chosen id.
        val sent = shadowOf(screen).nextStartedActivity.getStringExtra("sms_body")!!
        assertEquals(app.getString(R.string.invite_desc) + "\n" + IncomeApi.INVITE_LINK + "friends_1", sent)
    }

    @Test
    fun preRegisterFriendsFromThePhoneBook() {
        val user = signIn("09125550002")
        storeUser()
        backend.users["09125550003"] = UserRecord("09125550003")
        income.preregisterLimit = 2
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/invite/private")))
        while (screen !is InviteActivity) screen = next(screen)
        // The refer id to invite under, the SMS option, then the phone book.
        frames(screen) { screen.composeTexts().contains(user.id) }
        screen.tap(user.id)
        screen.tap(app.getString(R.string.short_category_text))
        screen.tap(app.getString(R.string.select_contact))
        // The phone book's rows, with how many invitations are left (GET user/preregisterFriends).
        frames(screen) { screen.composeTexts().contains(app.getString(R.string.send_as_sms) + " 0/2") && "Neda Rahimi" in screen.composeTexts().joinToString() }
        assertTrue(backend.calls.contains("GET /user/preregisterFriends -> 200"))
        // Three rows tapped at once: the third is refused, the limit is reached.
        screen.tap("Sara Ahmadi", "Neda Rahimi", "Omid Karimi")
        frames(screen) { screen.composeTexts().contains(app.getString(R.string.contact_selection_limit)) }
        screen.tap(app.getString(R.string.send_as_sms) + " 2/2")
        // The result: Sara is pre-registered, Neda has an account already; the SMS goes to Sara alone.
        frames(screen) { screen.composeTexts().containsAll(listOf("09125550101", app.getString(R.string.invitation_sent), app.getString(R.string.invitation_failed))) }
        assertEquals(listOf("09125550101"), income.account(user).friends.map { it.phone })
        screen.tap(app.getString(R.string.send_as_sms))
        val sms = shadowOf(screen).nextStartedActivity
        assertEquals("09125550101", sms.getStringExtra("address"))
        assertTrue(sms.getStringExtra("sms_body"), IncomeApi.INVITE_LINK + user.id in sms.getStringExtra("sms_body")!!)
        assertTrue(screen.isFinishing)
    }
}
