package ir.mimelin.android.ui.splash.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.datamanager.DataManager
import app.inquiry.DeepLinkRouter
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.ui.auth.self.view.AuthActivity
import ir.mimelin.android.ui.main.view.MainActivity
import ir.mimelin.android.ui.onboarding.OnBoardingActivity
import javax.inject.Inject

/**
 * Launcher: picks the first screen and hands it this intent's action, extras and data, so a deep
 * link or a launcher shortcut (action_shortcut_click) that started the app reaches the screen that
 * handles it. Safe to start with no extras.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SplashActivity : Hilt_SplashActivity() {

    @Inject
    lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val next = when {
            // The onboarding flag is unset until the intro has been shown.
            !dataManager.isShowed() -> OnBoardingActivity::class.java
            !dataManager.isLoggedIn -> AuthActivity::class.java
            else -> MainActivity::class.java
        }
        val link = intent.data
        if (next == MainActivity::class.java && link != null) {
            // A link that opened the app (a screen, or the bank's way back with a transaction id)
            // goes where it names.
            DeepLinkRouter.handleDeepLink(link.toString(), this)
        } else {
            startActivity(
                Intent(this, next)
                    .setAction(intent.action)
                    .putExtras(intent.extras ?: Bundle())
                    .setData(intent.data)
            )
        }
        finish()
    }
}
