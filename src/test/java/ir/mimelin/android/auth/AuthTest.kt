/*
 * Walks the sign-in screen through its steps against the test backend: phone entry, SMS code or
 * password, sign-up with a referrer id, password reset, blocked numbers, the resend countdown, the
 * terms link and logout from the profile tab. Helpers find fields and buttons by view-tree order
 * or string resource, then type, tap and wait. assertSignedIn ties the app's stored bearer token
 * back to the server's token map. Codes are read from the backend's auth module, and each test
 * seeds its own user by phone.
 */
package ir.mimelin.android.auth

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.AuthApi
import backend.UserRecord
import ir.mimelin.android.AppTest
import ir.mimelin.android.Base
import ir.mimelin.android.R
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Sign-in from the launcher to the main screen, and logout back to sign-in. */
class AuthTest : AppTest() {
    /**
     * These are getters, so each use asks the current backend and app instead of holding a value
     * from construction.
     */
    private val auth get() = backend.module(AuthApi::class.java)
    private val dm get() = (app as Base).dataManager

    /**
     * Marking onboarding as shown makes the launcher route straight to the sign-in screen.
     */
    private fun signIn(): AuthActivity {
        dm.setShowed(true)
        return next(launcher()) as AuthActivity
    }

    /**
     * The index counts EditTexts in view-tree order. On the reset step, 0 is the code field and 1
     * the new password.
     */
    private fun Activity.field(index: Int = 0) = views(window.decorView).filterIsInstance<EditText>()[index]

    private fun Activity.button(text: Int) = find(window.decorView, app.getString(text))

    /**
     * The sequence starts with the view itself, then climbs parents until one is not a View.
     */
    private fun ancestors(view: View) = generateSequence(view) { it.parent as? View }

    /** Taps [label] where the user would: on the row or item view that handles the click. */
    private fun tap(label: View) {
        // Throws if no ancestor has a click listener, which fails the test at the tap.
        ancestors(label).first { it.hasOnClickListeners() }.performClick()
        idle()
    }

    private fun Activity.shows(text: Int) = texts().contains(app.getString(text))

    /** Types [phone] on the first step and taps Next. */
    private fun AuthActivity.enterPhone(phone: String) {
        type(field(), phone)
        click(app.getString(R.string.confirm))
    }

    private fun AuthActivity.toCodeStep(phone: String) {
        enterPhone(phone)
        waitUntil { shows(R.string.auth_verify_title) }
    }

    /** The session the app stored belongs to [phone] on the server; returns the main screen. */
    private fun assertSignedIn(from: AuthActivity, phone: String): Activity {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        val main = next(from)
        assertTrue(main is MainActivity)
        // The header minus its Bearer prefix is the token, and the server's token map must name
        // the same phone for it.
        assertEquals(phone, backend.tokens[dm.getAuthorizationHeader().removePrefix("Bearer ")])
        return main
    }

    @Test
    fun signInWithTheSmsCode() {
        backend.users["09121110001"] = UserRecord("09121110001")
        val screen = signIn()
        // Typed in Persian digits. Because the code then appears under the Latin-digit number,
        // this shows the app converts them.
        screen.toCodeStep("۰۹۱۲۱۱۱۰۰۰۱")
        // The code is read from what the backend issued, not from an SMS.
        type(screen.field(), auth.codes.getValue("09121110001"))
        assertSignedIn(screen, "09121110001")
        assertFalse("the code is used up", "09121110001" in auth.codes)
    }

    @Test
    fun signInWithThePassword() {
        backend.users["09121110002"] = UserRecord("09121110002").apply { password = "secret1" }
        val screen = signIn()
        screen.toCodeStep("09121110002")
        screen.click(app.getString(R.string.auth_login_with_password))
        type(screen.field(), "secret1")
        screen.click(app.getString(R.string.auth_login))
        assertSignedIn(screen, "09121110002")
    }

    @Test
    fun signUpWithAReferrer() {
        val referrer = UserRecord("09121110003").also { backend.users[it.phone] = it }
        val screen = signIn()
        screen.enterPhone("09121110004")
        // An unknown number goes to the register step, recognisable by its skip button, before any
        // code is sent.
        waitUntil { screen.shows(R.string.auth_skip) }
        assertTrue(screen.shows(R.string.title_register))
        type(screen.field(), referrer.id)
        screen.click(app.getString(R.string.confirm))
        waitUntil { screen.shows(R.string.auth_verify_title) }
        type(screen.field(), auth.codes.getValue("09121110004"))
        assertSignedIn(screen, "09121110004")
        assertEquals(referrer.id, backend.users.getValue("09121110004").referrer)
    }

    @Test
    fun resetThePasswordWithTheSmsCode() {
        backend.users["09121110005"] = UserRecord("09121110005").apply { password = "old" }
        val screen = signIn()
        screen.toCodeStep("09121110005")
        screen.click(app.getString(R.string.auth_login_with_password))
        // Kept to tell the reset code apart: the wait below passes only once forgot-password has
        // issued a different code.
        val loginCode = auth.codes["09121110005"]
        screen.click(app.getString(R.string.title_forgot_password))
        waitUntil { auth.codes["09121110005"] != loginCode }
        val submit = screen.button(R.string.confirm)
        type(screen.field(1), "new-pass")
        // With only the password typed, submit stays disabled; filling both fields enables it.
        assertFalse("no code yet", submit.isEnabled)
        type(screen.field(0), auth.codes.getValue("09121110005"))
        type(screen.field(1), "new-pass2")
        assertTrue(submit.isEnabled)
        submit.performClick()
        waitUntil { screen.isFinishing }
        assertEquals("new-pass2", backend.users.getValue("09121110005").password)
    }

    @Test
    fun termsLinkOpensTheTermsPage() {
        val screen = signIn()
        // The shown text is the resource with its square brackets removed. Exactly one clickable
        // span must exist on it, and calling its onClick stands in for a tap on the link.
        val terms = views(screen.window.decorView).filterIsInstance<TextView>()
            .first { it.text.toString() == app.getString(R.string.terms_and_agreements).replace("[", "").replace("]", "") }
        (terms.text as Spanned).getSpans(0, terms.length(), ClickableSpan::class.java).single().onClick(terms)
        assertEquals("https://app.example/terms", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun logoutFromTheProfileTabEndsTheSession() {
        backend.users["09121110006"] = UserRecord("09121110006")
        val screen = signIn()
        screen.toCodeStep("09121110006")
        type(screen.field(), auth.codes.getValue("09121110006"))
        val main = assertSignedIn(screen, "09121110006")
        // Taken before logout so the server's token map can be checked for it afterwards.
        val token = dm.getAuthorizationHeader().removePrefix("Bearer ")
        tap(main.button(R.string.tab_profile))
        waitUntil { main.shows(R.string.txt_app_setting) }
        val rows = ancestors(main.button(R.string.txt_app_setting)).filterIsInstance<RecyclerView>().first()
        // The logout row is at the end of the list, so scrolling there makes the adapter bind it.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        waitUntil { main.shows(R.string.app_title_logout) }
        tap(main.button(R.string.app_title_logout))
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // This is the sheet's confirming button, found by its string resource.
        find(sheet, app.getString(R.string.str_7f1307ee)).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == AuthActivity::class.java.name }
        assertNull(backend.tokens[token])
        assertFalse(dm.isLoggedIn)
        assertTrue(main.isFinishing)
    }

    @Test
    fun nextNeedsElevenDigitsAndBlockedNumbersStop() {
        val screen = signIn()
        val next = screen.button(R.string.confirm)
        // Ten and twelve digits keep Next disabled; only eleven enable it.
        type(screen.field(), "0912111000")
        assertFalse(next.isEnabled)
        type(screen.field(), "091211100077")
        assertFalse(next.isEnabled)
        type(screen.field(), "09121110007")
        assertTrue(next.isEnabled)
        assertFalse("no loading while typing", ShadowDialog.getLatestDialog()?.isShowing == true)
        // A permanent block stops on the blocked notice with no code issued. verifyLater goes on
        // to the code step, also without a new code.
        auth.blocked["09121110007"] = "permanent"
        backend.users["09121110007"] = UserRecord("09121110007")
        screen.enterPhone("09121110007")
        waitUntil { screen.shows(R.string.user_blocked_info) }
        assertNull(auth.codes["09121110007"])
        auth.blocked["09121110008"] = "verifyLater"
        backend.users["09121110008"] = UserRecord("09121110008")
        screen.enterPhone("09121110008")
        waitUntil { screen.shows(R.string.auth_verify_title) }
        assertNull("goes to the code step without a new code", auth.codes["09121110008"])
    }

    @Test
    fun wrongCodeIsRefusedAndResendWaitsForTheCountdown() {
        backend.users["09121110009"] = UserRecord("09121110009")
        val screen = signIn()
        screen.toCodeStep("09121110009")
        val first = auth.codes.getValue("09121110009")
        val resend = screen.button(R.string.auth_resend_code)
        // Any value other than the issued code is wrong; 22222 covers the case where the real code
        // is 11111.
        type(screen.field(), if (first == "11111") "22222" else "11111")
        waitUntil { screen.shows(R.string.auth_verify_title) && backend.calls.any { it.startsWith("POST /v2/auth/otp/login -> 400") } }
        assertNull(shadowOf(screen).peekNextStartedActivity())
        assertFalse(resend.isEnabled)
        // Two minutes of looper time end the countdown. After the resend, a new code is issued and
        // the button is disabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        assertTrue(resend.isEnabled)
        resend.performClick()
        waitUntil { auth.codes["09121110009"] != first }
        assertFalse(resend.isEnabled)
    }

    @Test
    fun referIdRules() {
        val screen = signIn()
        screen.enterPhone("09121110010")
        waitUntil { screen.shows(R.string.auth_skip) }
        val next = screen.button(R.string.confirm)
        // A five-character id enables Next and a four-character one does not. u99999 passes that
        // check, but the server refuses it with 400 and the register step stays.
        type(screen.field(), "u1234")
        assertTrue(next.isEnabled)
        type(screen.field(), "u123")
        assertFalse(next.isEnabled)
        type(screen.field(), "u99999")
        next.performClick()
        waitUntil { backend.calls.any { it.startsWith("POST /v2/auth/otp -> 400") } }
        assertTrue(screen.shows(R.string.auth_skip))
        // Clearing the field and tapping skip signs up with no referrer.
        type(screen.field(), "")
        screen.click(app.getString(R.string.auth_skip))
        waitUntil { screen.shows(R.string.auth_verify_title) }
        type(screen.field(), auth.codes.getValue("09121110010"))
        assertSignedIn(screen, "09121110010")
        assertNull(backend.users.getValue("09121110010").referrer)
    }
}
