/*
 * Drives the launcher path in Robolectric: the onboarding slides and their buttons, the routing
 * after them, and the start work Base.onCreate does for signed-in and guest users. Each test
 * checks the result against the backend's recorded calls and the data manager's stored state.
 */
package ir.mimelin.android

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import backend.MainApi
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.onboarding.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The launcher: onboarding on first run, then the auth or main screen. */
class StartTest : AppTest() {

    @Test
    fun firstRunShowsOnboardingAndSkipGoesOnWithTheExtras() {
        // The extra is put on the launch intent so the test can check that it survives splash and
        // onboarding into the main screen's intent.
        val splash = launcher(Intent().putExtra("position", 3))
        val onboarding = next(splash)
        assertTrue(onboarding is OnBoardingActivity)
        assertTrue(onboarding.texts().contains(app.getString(R.string.title_on_boarding1)))
        // Skip stores the flag first, so it routes like a returning user: to the main screen.
        views(onboarding.window.decorView).last { it is com.google.android.material.button.MaterialButton && it.isClickable }
            .performClick()
        val intent = org.robolectric.Shadows.shadowOf(onboarding).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra("position", 0))
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun startOnTheLastSlideOpensSignIn() {
        val onboarding = next(launcher())
        // From the first slide, two Next taps reach index 2, where the start button appears.
        val pager = views(onboarding.window.decorView).filterIsInstance<ViewPager2>().single()
        onboarding.click(app.getString(R.string.btn_next))
        onboarding.click(app.getString(R.string.btn_next))
        assertEquals(2, pager.currentItem)
        onboarding.click(app.getString(R.string.btn_start))
        assertTrue(next(onboarding) is AuthActivity)
    }

    @Test
    fun returningGuestGoesToSignIn() {
        (app as Base).dataManager.setShowed(true)
        assertTrue(next(launcher()) is AuthActivity)
    }

    // ---- the start for a signed-in user (Base.onCreate): push id and general profits ----------

    @Test
    fun signedInStartRegistersTheStoredPushIdAndSavesTheProfits() {
        val user = signIn()
        val dm = (app as Base).dataManager
        dm.saveNotificationId("push-1")
        // Run again by hand so the start work sees the push id stored above. Its requests finish
        // asynchronously, hence the wait.
        app.onCreate()
        waitUntil { dm.isFcmTokenSent() && dm.generalProfits != null }
        val main = backend.module(MainApi::class.java)
        // The backend keys push ids by phone, then by the device uid the data manager reports.
        assertEquals("push-1", main.pushIds.getValue(user.phone)[dm.getDeviceUid()])
        assertEquals(main.profits.getValue(user.phone), dm.generalProfits)
        // The call log is the failure message, so a 404 shows which request missed.
        assertFalse(backend.calls.toString(), backend.calls.any { it.endsWith("404") })
    }

    @Test
    fun guestStartSendsNeitherPushIdNorProfitRequest() {
        val dm = (app as Base).dataManager
        dm.saveNotificationId("push-2")
        // Cleared so only calls from this start are inspected. The handshake is waited for as the
        // sign that the start has sent its requests.
        backend.calls.clear()
        app.onCreate()
        waitUntil { backend.calls.any { it.startsWith("POST /handshake") } }
        assertFalse(backend.calls.any { "notification/id" in it || "generalProfits" in it })
        assertFalse(dm.isFcmTokenSent())
    }
}
