package ir.mimelin.android.ui.main.sections.profile.appSetting

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.datamanager.DataManager
import app.model.AppSettings
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.profile.tabs.others.numbers.view.NumbersActivity
import ir.mimelin.android.ui.profile.tabs.others.shortcuts.view.ShortcutsActivity
import javax.inject.Inject

/**
 * App settings (Profile tab): switches for the stored settings the user may change, each change
 * saved at once; and the user's favourite numbers and payment shortcuts, which nothing else opens.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class AppSettingActivity : Hilt_AppSettingActivity() {

    @Inject
    lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        content.addView(Toolbar(this).apply {
            setTitle(R.string.txt_app_setting)
            setNavigationIcon(R.drawable.ic_arrow_back)
            setNavigationOnClickListener { finish() }
        })
        addSwitch(content, R.string.setting_in_app_browser, { it.isInAppBrowser }) { s, on -> s.isInAppBrowser = on }
        addSwitch(content, R.string.setting_pay_with_credit, { it.isPayWithCredit }) { s, on -> s.isPayWithCredit = on }
        addLink(content, R.string.setting_favorite_numbers, NumbersActivity::class.java)
        addLink(content, R.string.setting_shortcuts, ShortcutsActivity::class.java)
        setContentView(content)
    }

    private fun addLink(parent: LinearLayout, @StringRes title: Int, screen: Class<*>) {
        val pad = (16 * resources.displayMetrics.density).toInt()
        parent.addView(TextView(this).apply {
            setText(title)
            setPadding(pad, pad, pad, pad)
            setOnClickListener { startActivity(Intent(this@AppSettingActivity, screen)) }
        })
    }

    private fun addSwitch(
        parent: LinearLayout,
        @StringRes title: Int,
        read: (AppSettings) -> Boolean,
        write: (AppSettings, Boolean) -> Unit,
    ) {
        val pad = (16 * resources.displayMetrics.density).toInt()
        parent.addView(SwitchCompat(this).apply {
            setText(title)
            setPadding(pad, pad, pad, pad)
            isChecked = read(dataManager.getSetting())
            setOnCheckedChangeListener { _, on ->
                val settings = dataManager.getSetting()
                write(settings, on)
                dataManager.saveSetting(settings)
            }
        })
    }
}
