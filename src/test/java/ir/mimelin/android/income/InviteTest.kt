package ir.mimelin.android.income

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import backend.IncomeApi
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.income.tabs.invitees.view.InviteActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Jobs N5 and N6: inviting with a refer id, and the pre-registration form up to the phone book. */
class InviteTest : AppTest() {
    private val income get() = backend.module(IncomeApi::class.java)

    private fun Activity.nodes(): List<SemanticsNode> =
        views(window.decorView).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun SemanticsNode.text() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString { it.text }

    private fun Activity.composeTexts() = nodes().map { it.text() }

    /** Runs frames (Compose draws on them) until [done] holds. */
    private fun frames(done: () -> Boolean) = frames(null, done)

    private fun frames(screen: Activity?, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out waiting: ${screen?.composeTexts()} ${screen?.let { views(it.window.decorView).map { v -> v.javaClass.simpleName } }}")
    }

    private fun Activity.tap(text: String) {
        nodes().first { it.text() == text && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        frames { true }
    }

    @Test
    fun inviteWithMyReferIdBySms() {
        val user = signIn("09125550001")
        (app as Base).dataManager.saveUser(account.User(id = user.id, inviteCode = user.id, ids = arrayListOf(user.id, "friends_1")))
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/invite/public")))
        while (screen !is InviteActivity) screen = next(screen)
        frames(screen) { screen.composeTexts().contains("friends_1") }
        val sms = app.getString(R.string.send_as_sms)
        screen.nodes().filter { it.text() == sms }[1].config[SemanticsActions.OnClick].action!!.invoke()
        frames { true }
        val sent = shadowOf(screen).nextStartedActivity
        assertTrue(sent.toString(), sent.toUri(0).contains("friends_1"))
    }

    @Test
    fun preRegisterFormOpensThePhoneBookWithTheLimit() {
        val user = signIn("09125550002")
        (app as Base).dataManager.saveUser(account.User(id = user.id, inviteCode = user.id, ids = arrayListOf(user.id)))
        income.preregisterLimit = 2
        var screen: Activity = launcher(Intent().setData(Uri.parse("https://app.vendor.example/invite/private")))
        while (screen !is InviteActivity) screen = next(screen)
        // The refer id to invite under, then the phone book.
        frames(screen) { screen.composeTexts().contains(user.id) }
        screen.tap(user.id)
        screen.tap(app.getString(R.string.select_contact))
        // The phone book's page, with how many invitations are left (GET user/preregisterFriends).
        frames(screen) { screen.composeTexts().contains(app.getString(R.string.send_as_sms) + " 0/2") }
        assertTrue(backend.calls.contains("GET /user/preregisterFriends -> 200"))
    }
}
