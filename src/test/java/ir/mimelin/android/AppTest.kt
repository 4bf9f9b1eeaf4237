package ir.mimelin.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import backend.UserRecord
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import kotlin.concurrent.withLock

/**
 * Base of the app's tests: the backend replacement runs for the whole class (started before the
 * application is created, so the app's API setting points at it), and helpers drive screens the way
 * a user does — launch, type, click, wait for the main looper and the network.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()

    /** The screens a test started; each is closed after it, so that none works on into the next test. */
    private val screens = mutableListOf<ActivityController<*>>()

    /** Starts [type] with [intent] (default: an empty intent for it) and runs it to the resumed state. */
    fun <A : Activity> launch(type: Class<A>, intent: Intent = Intent(app, type)): A =
        Robolectric.buildActivity(type, intent.setClass(app, type)).also { screens += it }.setup().get().also { idle() }

    /** [screen] made again from its saved state, as a rotation does. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> recreate(screen: A): A = screens.single { it.get() === screen }.recreate().get().also { idle() } as A

    @After
    fun closeScreens() {
        screens.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        screens.clear()
        // Closing a Compose screen hands its coroutines' ends to Compose's main-thread dispatcher (made once a
        // JVM) as a message and a frame. They run now: the test host clears the main looper before the next
        // test, and a dispatcher whose message was dropped waits for it in every later test.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay())
    }

    /** The launcher activity of the manifest, started as the home screen starts it. */
    fun launcher(intent: Intent? = null): Activity {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        intent?.let { launch.putExtras(it).data = it.data }
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(launch.component!!.className) as Class<Activity>, launch)
    }

    /** The activity that [from] started last, launched with the intent it was given. */
    fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Runs the main looper until [done] holds (network answers arrive on other threads first); [done] is checked
     * while the backend handles no request, so that it reads the backend's state whole.
     */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // A wait inside another wait's check lets the backend go on while it waits.
        val held = backend.lock.holdCount
        repeat(held) { backend.lock.unlock() }
        try {
            while (true) {
                idle()
                if (backend.lock.withLock(done)) return
                check(System.currentTimeMillis() < end) { "timed out waiting" }
                Thread.sleep(20)
            }
        } finally {
            repeat(held) { backend.lock.lock() }
        }
    }

    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun Activity.texts(): List<String> = texts(window.decorView)

    /** The first visible view under [root] whose text is [text]. */
    fun find(root: View, text: String): TextView = views(root).filterIsInstance<TextView>()
        .firstOrNull { it.text.toString() == text } ?: error("no view shows \"$text\" in ${texts(root)}")

    fun views(root: View): List<View> = if (root.visibility != View.VISIBLE) emptyList()
    else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun Activity.click(text: String) {
        find(window.decorView, text).performClick()
        idle()
    }

    fun type(field: EditText, text: String) {
        field.requestFocus()
        field.setText(text)
        idle()
    }

    /**
     * [phone] signed in as the sign-in flow leaves it: a backend user with an access token, and the
     * app's stored session (logged-in mode, token, phone).
     */
    fun signIn(phone: String = "09121234567"): UserRecord {
        val token = "token-$phone"
        backend.tokens[token] = phone
        (app as Base).dataManager.run {
            updateUserInfo(analytics.LoggedInMode.LOGGED_IN_MODE_SERVER, token, "", "Bearer")
            setUserPhone(phone)
            setShowed(true)
            // The API clients built before (the start's handshake) keep the old header until dropped;
            // one still being built on another thread may land after that, so they are dropped again.
            clearCache()
            Thread.sleep(500)
            clearCache()
        }
        return backend.users.getOrPut(phone) { UserRecord(phone) }
    }

    companion object {
        /** A fresh server (and state) for each test class: a stopped MockWebServer can't start again. */
        lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = Backend().apply { start() }
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
